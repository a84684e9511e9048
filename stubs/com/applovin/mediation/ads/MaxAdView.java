// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAdViewAdListener;

import standin.StandInFill;

/** A banner view; a fill shows the placeholder's image and text in it. */
public class MaxAdView extends FrameLayout {
    private final String unitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String unitId, Context context) {
        super(context);
        this.unitId = unitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Each call answers once and the banner never refreshes itself, unlike MAX, whose banners load
     * new ads on their own by default.
     */
    public void loadAd() {
        StandInMaxAds.load(unitId, listener, () -> {
            removeAllViews();
            LinearLayout row = new LinearLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(StandInFill.image());
            row.addView(image);
            TextView text = new TextView(getContext());
            text.setText(StandInFill.HEADLINE);
            row.addView(text);
            addView(row);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
