/*
 * Stands in the ad layer as the MobFox banner: AdBase keeps the feature options, doLoad reports
 * failure at once with a fixed message, and doShow has nothing to do.
 */
package unnamed;

import android.content.Context;

/**
 * MobFox banner (type 151); like MobFoxNativeAd, loading always fails. The three numbers are the
 * width, the height and the mask of the ones left at their default (0).
 */
public final class BannerAd extends AdBase {
    public BannerAd(Context context, FeatureModuleHolder.FeatureOptions adOption, int width, int height, int defaults) {
        super(adOption);
    }

    @Override
    public int getAdType() {
        return 151;
    }

    @Override
    public void doLoad() {
        onLoadFailed("mobfox not support...");
    }

    @Override
    public void doShow(Object showOption) {
    }
}
