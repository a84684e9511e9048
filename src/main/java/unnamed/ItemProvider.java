package unnamed;

/**
 * 样本集合提取器
 */

public interface ItemProvider {

    /**
     * 提取样本集合
     * @return 返回样本集合实例
     */
    SampleExtractor[] getItems();
}
