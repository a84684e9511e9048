/*
 * Returns the holder's listener as a RewardedVideoCallback when it is one. Otherwise, including
 * when the listener is null, it returns null, because instanceof is false for null.
 */
package unnamed;

public class RequestAccessor extends ListenerHolder {
    public static RewardedVideoCallback getRewardedVideoCallback(RequestAccessor helper) {
        final ViewCallbacks listener = helper.listener;
        if (listener instanceof RewardedVideoCallback) {
            return (RewardedVideoCallback) listener;
        }

        return null;
    }
}
