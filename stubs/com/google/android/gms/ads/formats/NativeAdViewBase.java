// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * What the three native ad views share: the asset views the app registers, which setNativeAd
 * fills with the ad's text and images.
 */
abstract class NativeAdViewBase extends FrameLayout {
    View headlineView;
    View bodyView;
    View callToActionView;
    View iconView;
    View imageView;
    MediaView mediaView;
    NativeAd nativeAd;

    NativeAdViewBase(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    /**
     * The real SDK leaves filling the asset views to the app and only tracks them; this stub
     * writes the ad's text and images into them itself.
     */
    void show(NativeAd ad) {
        nativeAd = ad;
        if (headlineView instanceof TextView) ((TextView) headlineView).setText(ad.getHeadline());
        if (bodyView instanceof TextView) ((TextView) bodyView).setText(ad.getBody());
        if (callToActionView instanceof TextView) ((TextView) callToActionView).setText(ad.getCallToAction());
        if (iconView instanceof ImageView) ((ImageView) iconView).setImageDrawable(ad.getIcon().getDrawable());
        if (imageView instanceof ImageView && !ad.getImages().isEmpty()) {
            ((ImageView) imageView).setImageDrawable(ad.getImages().get(0).getDrawable());
        }
        if (mediaView != null) mediaView.show(ad);
    }
}
