// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

import android.graphics.drawable.Drawable;

/** A native ad of MoPub's own format: texts and images. */
public class StaticNativeAd extends BaseNativeAd {
    String title;
    String text;
    String callToAction;
    Drawable mainImage;
    Drawable iconImage;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Drawable getMainImage() {
        return mainImage;
    }

    public Drawable getIconImage() {
        return iconImage;
    }
}
