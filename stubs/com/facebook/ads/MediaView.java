// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.widget.ImageView;

import standin.StandInFill;

/** The ad's main image; once an ad registers it, it shows the placeholder image. */
public class MediaView extends ImageView {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    /**
     * The listener is stored but never called, since no video plays here; the SDK calls it on
     * video events.
     */
    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }

    void showAd() {
        setImageDrawable(StandInFill.image());
    }

    public void destroy() {
        setImageDrawable(null);
    }
}
