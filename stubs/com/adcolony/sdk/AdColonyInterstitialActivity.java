// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package com.adcolony.sdk;

import standin.StandInAdScreen;

/** The network's full-screen ad screen: it shows the placeholder ad. */
public class AdColonyInterstitialActivity extends StandInAdScreen {
}
