// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import standin.StandInFill;

/** A native ad view made from the app's layout; the loader fills its asset views. */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;
    private final View mainView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        this.mainView = LayoutInflater.from(context).inflate(binder.layoutResourceId, this, false);
        addView(mainView);
    }

    /** A view of the layout by id, or null for id 0 or an id the layout lacks. */
    private View find(int id) {
        return id == 0 ? null : mainView.findViewById(id);
    }

    public View getMainView() {
        return mainView;
    }

    public TextView getTitleTextView() {
        View v = find(binder.titleTextViewId);
        return v instanceof TextView ? (TextView) v : null;
    }

    public TextView getBodyTextView() {
        View v = find(binder.bodyTextViewId);
        return v instanceof TextView ? (TextView) v : null;
    }

    public TextView getAdvertiserTextView() {
        View v = find(binder.advertiserTextViewId);
        return v instanceof TextView ? (TextView) v : null;
    }

    public ImageView getIconImageView() {
        View v = find(binder.iconImageViewId);
        return v instanceof ImageView ? (ImageView) v : null;
    }

    public ViewGroup getMediaContentViewGroup() {
        View v = find(binder.mediaContentViewGroupId);
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    public ViewGroup getOptionsContentViewGroup() {
        View v = find(binder.optionsContentViewGroupId);
        return v instanceof ViewGroup ? (ViewGroup) v : null;
    }

    public View getCallToActionButton() {
        return find(binder.callToActionButtonId);
    }

    /** Puts the placeholder ad's text and image into the asset views. */
    void render() {
        // The advertiser text and the options view are left untouched, unlike MAX, which also
        // fills in the advertiser and puts the ad choices mark into the options group.
        if (getTitleTextView() != null) getTitleTextView().setText(StandInFill.HEADLINE);
        if (getBodyTextView() != null) getBodyTextView().setText(StandInFill.BODY);
        View cta = getCallToActionButton();
        if (cta instanceof TextView) ((TextView) cta).setText(StandInFill.CALL_TO_ACTION);
        if (getIconImageView() != null) getIconImageView().setImageDrawable(StandInFill.image());
        ViewGroup media = getMediaContentViewGroup();
        if (media != null) {
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(StandInFill.image());
            media.removeAllViews();
            media.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
