/*
 * Reports type 152 and fails every load at once through onLoadFailed with a fixed message. Since
 * no ad ever loads, doShow does nothing.
 */
package unnamed;

import android.content.Context;

/**
 * MobFox interstitial (type 152); like MobFoxNativeAd, loading always fails.
 */
public final class InterstitialAd extends AdBase {
    public InterstitialAd(Context context, FeatureModuleHolder.FeatureOptions adOption) {
        super(adOption);
    }

    @Override
    public int getAdType() {
        return 152;
    }

    @Override
    public void doLoad() {
        onLoadFailed("mobfox not support...");
    }

    @Override
    public void doShow(Object showOption) {
    }
}
