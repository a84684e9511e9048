// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Puts a static native ad's texts and images into the views of its ViewBinder. */
public class MoPubStaticNativeAdRenderer {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    public void renderAdView(View view, StaticNativeAd ad) {
        setText(binder.titleView, ad.getTitle());
        setText(binder.textView, ad.getText());
        setText(binder.callToActionView, ad.getCallToAction());
        setImage(binder.mainImageView, ad.getMainImage());
        setImage(binder.iconImageView, ad.getIconImage());
    }

    private static void setText(TextView view, String text) {
        if (view != null) view.setText(text);
    }

    private static void setImage(ImageView view, android.graphics.drawable.Drawable image) {
        if (view != null) view.setImageDrawable(image);
    }
}
