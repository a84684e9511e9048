// Stand-in for the InMobi SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.inmobi.ads.rendering;

/** The network's full-screen ad activity: the stand-in's placeholder screen. */
public class InMobiAdActivity extends standin.StandInAdScreen {
}
