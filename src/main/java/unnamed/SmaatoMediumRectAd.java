/*
 * A SmaatoBannerAd that always passes true for mediumRect.
 */
package unnamed;

import android.content.Context;

/** Smaato's medium rectangle (type 112, the second banner of network "a11"). */
public final class SmaatoMediumRectAd extends SmaatoBannerAd {
    public SmaatoMediumRectAd(Context context, AdTypes.AdConfig options) {
        super(context, options, true);
    }
}
