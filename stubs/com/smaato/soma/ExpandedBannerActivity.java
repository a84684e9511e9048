// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma;

import android.app.Activity;

/** The screen of an expanded banner (the app only tells it apart from its own screens). */
public class ExpandedBannerActivity extends Activity {
}
