// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.nativeads;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInFill;

/** A native-ad request for one unit: it fills with the placeholder as a static native ad. */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final Map<String, Object> localExtras = new HashMap<>();
    private final List<MoPubAdRenderer<?>> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setLocalExtras(Map<String, ?> extras) {
        localExtras.clear();
        if (extras != null) localExtras.putAll(extras);
    }

    public void registerAdRenderer(MoPubAdRenderer<?> renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        StandInFill.answer(() -> {
            MoPubNativeNetworkListener l = listener;
            if (l == null) return;
            StaticNativeAd ad = new StaticNativeAd();
            ad.title = StandInFill.HEADLINE;
            ad.text = StandInFill.BODY;
            ad.callToAction = StandInFill.CALL_TO_ACTION;
            ad.mainImage = StandInFill.image();
            ad.iconImage = StandInFill.image();
            boolean rendered = false;
            for (MoPubAdRenderer<?> renderer : renderers) rendered |= renderer.supports(ad);
            if (StandInFill.fills(adUnitId) && rendered) {
                l.onNativeLoad(new NativeAd(context, adUnitId, ad));
            } else {
                l.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
