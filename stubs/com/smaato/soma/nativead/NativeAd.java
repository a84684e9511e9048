// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.smaato.soma.AdListener;

import standin.StandInFill;

/** A native ad: once filled it holds the placeholder's title, text, call to action and icon. */
public class NativeAd {
    private AdListener listener;
    private boolean filled;
    private boolean destroyed;

    public void load(long publisherId, long adSpaceId, AdListener listener) {
        this.listener = listener;
        StandInFill.answer(() -> {
            if (destroyed) return;
            if (!StandInFill.fills(String.valueOf(adSpaceId))) {
                listener.onAdFailed("No fill");
                return;
            }
            filled = true;
            listener.onAdLoaded();
        });
    }

    public String getTitle() {
        return filled ? StandInFill.HEADLINE : null;
    }

    public String getText() {
        return filled ? StandInFill.BODY : null;
    }

    public String getCallToAction() {
        return filled ? StandInFill.CALL_TO_ACTION : null;
    }

    public Drawable getIcon() {
        return filled ? StandInFill.image() : null;
    }

    /** A tap on view is the ad's click. */
    public void registerClick(View view) {
        view.setOnClickListener(v -> listener.onAdClicked());
    }

    public void destroy() {
        destroyed = true;
        filled = false;
    }
}
