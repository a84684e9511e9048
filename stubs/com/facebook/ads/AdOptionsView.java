// Stand-in for Facebook Audience Network (com.facebook.ads): the members this app calls. The
// network is not reachable here, so a request is answered by standin.StandInFill (a placeholder
// ad, or no fill for a unit it lists) on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/** The "AdChoices" mark of a native ad. */
public class AdOptionsView extends TextView {
    /**
     * Ignores ad and layout and shows plain text instead of the AdChoices icon.
     */
    public AdOptionsView(Context context, NativeAdBase ad, ViewGroup layout) {
        super(context);
        setText("i");
    }

    public void setIconColor(int color) {
        setTextColor(color);
    }
}
