// Stand-in for the Smaato SOMA SDK: the members this app calls. The network is not reachable here,
// so a request is answered by standin.StandInFill (a placeholder ad, or no fill for an ad space it
// lists) on the main thread.
package com.smaato.soma.interstitial;

import standin.StandInAdScreen;

/** The interstitial's screen. */
public class InterstitialActivity extends StandInAdScreen {
}
