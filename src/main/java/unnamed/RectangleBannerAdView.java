/*
 * A banner of the 250 dp rectangle size that reports type 14; everything else comes from
 * FacebookBannerAd.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.AdSize;

/**
 * Audience Network's medium rectangle (type 14, the second banner of network "a1"): a
 * FacebookBannerAd of the 250 dp rectangle size.
 */
public final class RectangleBannerAdView extends FacebookBannerAd {
    public RectangleBannerAdView(Context context, AdTypeRegistry.AdOptions options) {
        super(context, options, AdSize.RECTANGLE_HEIGHT_250);
    }

    @Override
    public int getAdType() {
        // Different from the network's other banner, so the two sizes can be told apart by type.
        return 14;
    }
}
