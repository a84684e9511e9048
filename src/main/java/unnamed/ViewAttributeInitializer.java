package unnamed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 试图属性初始化
 */

public interface ViewAttributeInitializer {

    /**
     *  依据属性集合，设置试图各属性值
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认Style属性
     * @param defStyleRes 默认Style属性资源ID
     */
    void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes);
}
