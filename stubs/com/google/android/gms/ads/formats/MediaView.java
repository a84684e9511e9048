// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Shows the ad's main image. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    void show(NativeAd ad) {
        removeAllViews();
        // Shows the first image only, never video; an ad with no images leaves the view empty.
        if (!ad.getImages().isEmpty()) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(ad.getImages().get(0).getDrawable());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
