// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package com.adcolony.sdk;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.StandInFill;

/** A filled banner: the placeholder image and text. */
public class AdColonyAdView extends LinearLayout {
    public AdColonyAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageDrawable(StandInFill.image());
        addView(image);
        TextView text = new TextView(context);
        text.setText(StandInFill.HEADLINE);
        addView(text);
    }
}
