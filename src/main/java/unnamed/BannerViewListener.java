/*
 * Callbacks that report whether a banner view's ad failed or finished loading.
 */
package unnamed;

import com.smaato.soma.BaseView;

public interface BannerViewListener {
    void onAdFailed(BaseView baseView);

    void onAdLoaded(BaseView baseView);
}
