package unnamed;

import android.view.View;

/**
 * 试图状态监听器
 */

public interface ViewStateListener {

    /**
     * 试图显示时，触发该方法
     * @param v 指定试图实例
     */
    void onShow(View v);

    /**
     * 试图隐藏时，触发该方法
     * @param v 指定试图实例
     */
    void onHide(View v);

    /**
     * 当试图恢复时，触发该方法
     * @param v 指定试图实例
     */
    void onReset(View v);
}
