package unnamed;

/**
 * 请求创建工厂
 */

public interface RequestFactory {

    /**
     * 根据键值、属性类型、编码、解析器，创建一个新的请求
     * @param key 键值
     * @param valueType 属性类型
     * @param encoding 编码
     * @param parser 解析器
     * @param <T> 类型
     * @return 返回新的请求
     */
    <T> Request<T> createRequest(String key, Class<T> valueType, EncodingName encoding, Converter<T, byte[]> parser);
}
