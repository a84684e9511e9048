// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL, VIDEO_NOT_AVAILABLE
}
