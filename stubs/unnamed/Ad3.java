// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

import android.content.Context;

import com.adcolony.sdk.AdColonyInterstitialActivity;

import org.json.JSONObject;

import java.util.Collections;

import standin.StandInAdScreen;

/**
 * A filled full-screen ad: it shows once on the network's ad screen; closing it ends the ad and
 * gives the reward to a listening rewarded ad.
 */
public final class Ad3 {
    private final Context context;
    private final AdListener2 listener;
    private boolean released;

    Ad3(Context context, AdListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean show() {
        if (released) return false;
        released = true;
        StandInAdScreen.start(context, AdColonyInterstitialActivity.class, () -> listener.onOpened(this), () -> {
            // The reward, always of amount 1, is given on every close however soon the screen is
            // tapped away, unlike AdColony, which rewards a completed view.
            RewardListener rewardListener = SdkState.controller().rewardListener;
            if (rewardListener != null) rewardListener.onReward(new RewardResponse(new AdCommand(
                    "AdColony.v4vc_reward", 1, new JSONObject(Collections.singletonMap("reward_amount", 1)))));
            listener.onClosed(this);
        });
        return true;
    }

    public void release() {
        released = true;
    }
}
