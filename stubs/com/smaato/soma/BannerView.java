// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.StandInFill;

/** A banner: once filled it shows the placeholder image and text. */
public class BannerView extends LinearLayout {
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void load(long publisherId, long adSpaceId, AdListener listener) {
        StandInFill.answer(() -> {
            if (destroyed) return;
            if (!StandInFill.fills(String.valueOf(adSpaceId))) {
                listener.onAdFailed("No fill");
                return;
            }
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(StandInFill.image());
            addView(image);
            TextView text = new TextView(getContext());
            text.setText(StandInFill.HEADLINE);
            addView(text);
            setOnClickListener(v -> listener.onAdClicked());
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
