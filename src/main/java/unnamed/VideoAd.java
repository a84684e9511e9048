/*
 * All loading and showing is done by AdColonyBannerAd; this class only fixes the size to
 * MEDIUM_RECTANGLE and reports its own ad type.
 */
package unnamed;

import android.content.Context;

/**
 * AdColony's medium rectangle (type 74, the "banner or native" ad of network "a7"): an
 * AdColonyBannerAd of AdColony's 300 x 250 size.
 */
public final class VideoAd extends AdColonyBannerAd {
    public VideoAd(Context context, AdColonyAds.AdColonyOptions adOption) {
        super(context, adOption, AdSize2.MEDIUM_RECTANGLE);
    }

    @Override
    public int getAdType() {
        return 74;
    }
}
