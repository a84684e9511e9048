/*
 * Keeps reward callbacks in a copy-on-write list and calls them in the order they were added. Each
 * dispatch walks a snapshot of the list, so a callback added during a reward is not called for
 * that reward.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad's reward callbacks: a rewarded ad hands each reward to every callback added here, after
 * its listener has had it.
 */
public final class AdDispatcher {
    public interface RewardCallback {
        void onRewarded(AdBase ad, String type, int amount);
    }

    private final CopyOnWriteArrayList<RewardCallback> callbacks = new CopyOnWriteArrayList<>();

    public void addRewardCallback(RewardCallback callback) {
        if (callback != null) {
            // addIfAbsent skips a callback already present, and nulls are dropped above, so each
            // callback hears a reward once.
            this.callbacks.addIfAbsent(callback);
        }
    }

    public void onRewarded(AdBase ad, String type, int amount) {
        for (RewardCallback callback : this.callbacks) {
            callback.onRewarded(ad, type, amount);
        }
    }
}
