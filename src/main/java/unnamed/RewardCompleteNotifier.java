/*
 * Passes a completed ad's reward to the adapter's interaction listener as a Runnable that can be
 * posted. The listener is read when run executes, and nothing happens if it is null.
 */
package unnamed;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;

public final class RewardCompleteNotifier implements Runnable {
    public final AdAdapter adAdapter;
    public final MoPubReward reward;

    @Override
    public final void run() {
        AdLifecycleListener.InteractionListener listener = this.adAdapter.ฬ;
        if (listener != null) {
            listener.onAdComplete(this.reward);
        }
    }

    public RewardCompleteNotifier(AdAdapter adAdapter, MoPubReward moPubReward) {
        this.adAdapter = adAdapter;
        this.reward = moPubReward;
    }
}
