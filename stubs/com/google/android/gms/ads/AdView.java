// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.StandInFill;

/** A banner view; a fill shows the placeholder's image and text in it. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize size) {
        this.adSize = size;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Neither the unit ID nor the size is checked here, though the SDK requires both before
        // loadAd; the set size also does not shape the placeholder row.
        StandInFill.answer(() -> {
            AdListener l = adListener;
            if (!StandInFill.fills(adUnitId)) {
                if (l != null) l.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            removeAllViews();
            LinearLayout row = new LinearLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(StandInFill.image());
            row.addView(image);
            TextView text = new TextView(getContext());
            text.setText(StandInFill.HEADLINE);
            row.addView(text);
            addView(row);
            if (l != null) l.onAdLoaded();
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
