// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
