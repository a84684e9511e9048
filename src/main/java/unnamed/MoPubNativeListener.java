/*
 * Receives MoPub native load results for a MoPubNativeLoader and updates the loader's state. On
 * success it queues the ad with a timestamp, resets the retry index, notifies the availability
 * listener when the queue goes from empty to one, and asks the loader to load more. On failure it
 * posts a delayed retry using retryDelays, stepping the index up each time until the last delay,
 * then resets the index and stops.
 */
package unnamed;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class MoPubNativeListener implements MoPubNative.MoPubNativeNetworkListener {
    public final MoPubNativeLoader owner;

    public MoPubNativeListener(MoPubNativeLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        owner.loading = false;

        // Once the index has reached the last delay, the retry chain ends: the index goes back to
        // 0 and nothing is posted. With 3 delays, failures at index 0 and 1 post retries after
        // delays[1] and delays[2], and a failure at index 2 stops.
        if (owner.retryIndex >= MoPubNativeLoader.retryDelays.length - 1) {
            // resets retry index
            owner.retryIndex = 0;
            return;
        }

        if (owner.retryIndex < MoPubNativeLoader.retryDelays.length - 1) {
            owner.retryIndex++;
        }
        owner.retryScheduled = true;
        if (owner.retryIndex >= MoPubNativeLoader.retryDelays.length) {
            owner.retryIndex = MoPubNativeLoader.retryDelays.length - 1;
        }
        owner.handler.postDelayed(owner.retryRunnable, MoPubNativeLoader.retryDelays[owner.retryIndex]);

    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        // A result that arrives while the loader has no request is dropped, leaving the loading
        // flag and the counters as they were.
        if (owner.request == null) {
            return;
        }

        owner.loading = false;
        owner.successCount++;
        owner.retryIndex = 0;

        owner.ads.add(new TimestampedValue<NativeAd>(nativeAd));
        // The listener is notified only on the empty-to-one change, not for every ad added.
        if (owner.ads.size() == 1 && owner.availabilityListener != null) {
            owner.availabilityListener.onAdsAvailable();
        }

        owner.loadNextIfNeeded();
    }
}
