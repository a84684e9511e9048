/*
 * Links one MoPubNative request to a MoPubNativeAd. On load it fills the holder, sends clicks to
 * the owner and reports success. On failure it destroys the holder and reports the error code as
 * text.
 */
package unnamed;

import com.mopub.nativeads.MoPubAdRendererHolder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

/**
 * Hands a MoPub native request's result to its ad: a loaded ad goes into the request's renderer
 * holder, which becomes the ad's loaded object; a failure releases the holder.
 */
public final class NativeLoadListener implements MoPubNative.MoPubNativeNetworkListener {
    public final MoPubNativeAd owner;
    public final MoPubAdRendererHolder holder;

    public NativeLoadListener(MoPubNativeAd owner, MoPubAdRendererHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        holder.setNativeAd(nativeAd);
        // Both parts are stored before onLoaded, so the owner always receives a filled holder.
        holder.setBaseNativeAd(nativeAd.getBaseNativeAd());
        // Every click event from this ad goes to owner.handleClick; the clicked view is not passed
        // on.
        nativeAd.setMoPubNativeEventListener(view -> owner.handleClick());
        owner.onLoaded(holder);
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        holder.destroy();
        owner.onLoadFailed(errorCode != null ? errorCode.toString() : "unknown");
    }
}
