// Stand-in for the Smaato SOMA SDK: the members this app calls (the network is not reachable here;
// nothing in the app loads through it).
package com.smaato.soma.video;

import android.content.Context;

/** A (rewarded) video ad. */
public class Video {
    public final Context context;
    public final boolean rewarded;

    public Video(Context context, boolean rewarded) {
        this.context = context;
        this.rewarded = rewarded;
    }
}
