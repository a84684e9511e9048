// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.ads.listeners.VideoEventListener;

import standin.StandInFill;

/** A native ad: once filled it holds the placeholder's texts and image. */
public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean filled;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignored here, so no video callback ever arrives, unlike the SDK, which reports video events
     * to this listener.
     */
    public void setVideoEventListener(VideoEventListener listener) {
    }

    public void load() {
        StandInFill.answer(() -> {
            if (StandInFill.fills(String.valueOf(placementId))) {
                filled = true;
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            }
        });
    }

    public String getAdTitle() {
        return filled ? StandInFill.HEADLINE : null;
    }

    public String getAdDescription() {
        return filled ? StandInFill.BODY : null;
    }

    public String getAdCtaText() {
        return filled ? StandInFill.CALL_TO_ACTION : null;
    }

    /**
     * Always null here, where the SDK gives the filled ad's icon URL.
     */
    public String getAdIconUrl() {
        return null;
    }

    public float getAdRating() {
        return 0f;
    }

    /** The ad's main view (the placeholder image) at the given width. */
    public View getPrimaryViewOfWidth(Context context, View convertView, ViewGroup parent, int width) {
        if (!filled) return null;
        ImageView image = new ImageView(context);
        image.setImageDrawable(StandInFill.image());
        return image;
    }

    public void reportAdClickAndOpenLandingPage() {
        if (filled) listener.onAdClicked(this);
    }

    public void destroy() {
        filled = false;
    }
}
