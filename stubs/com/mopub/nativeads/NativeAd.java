// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

/** One loaded native ad: its data, and the views that take its clicks once prepared. */
public class NativeAd {
    public interface MoPubNativeEventListener {
        void onClick(View view);
    }

    private final Context context;
    private final String adUnitId;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;
    private boolean destroyed;

    public NativeAd(Context context, String adUnitId, BaseNativeAd baseNativeAd) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.listener = listener;
    }

    public void prepare(View... views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                if (!destroyed && listener != null) listener.onClick(v);
            });
        }
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        baseNativeAd.destroy();
    }
}
