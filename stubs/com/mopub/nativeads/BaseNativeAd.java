// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

/** The ad data of one native ad, as one network gives it. */
public abstract class BaseNativeAd {
    public interface NativeEventListener {
    }

    private NativeEventListener listener;
    private boolean destroyed;

    public void setNativeEventListener(NativeEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
