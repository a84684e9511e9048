/*
 * Adapts a rewarded-video ad SDK to the AdBase lifecycle. doLoad starts the SDK, registers a load
 * listener and a reward listener, then requests an ad for unitId. The callbacks route fills,
 * failures, clicks, closes and rewards into AdBase's onLoaded, onLoadFailed, handleClick, onClosed
 * and onRewarded2. show plays the loaded ad on the main thread only in state 3. doShow clears the
 * reward listener and releases the ad it is given. The reward listener sits in SDK-wide state, so
 * whichever wrapper loaded last owns it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.Splash2Activity;
import com.mopub.volley.toolbox.Threads;

import java.util.concurrent.ExecutorService;

public final class RewardedAdWrapper extends AdBase implements AdShowable {
    /**
     * Class name kept as a tag; it is read only inside the debug branches.
     */
    public final String tag = RewardedAdWrapper.class.getName();
    public final AdColonyAds.AdColonyOptions adOption;
    /**
     * The given context if it is an Activity, else the one from Splash2Activity.currentContext().
     */
    public final Context context;

    @Override
    public void bindActivity(Activity activity) {
        c3.ถ(activity, "activity");
        Threads.ถฦด(this, activity);
    }

    @Override
    public void doLoad() {
        // If the SDK cannot launch for this zone and unit, loading fails with "init fail" and no
        // listeners are registered.
        if (!AdColonyAds.instance.launchAd(this.context, this.adOption.zoneId, this.unitId)) {
            this.onLoadFailed("init fail");
            return;
        }
        AdListener2 listener = new AdListener2() {
            @Override
            public void onExpiring(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }
            }

            @Override
            public void onRequestFilled(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }

                // A null fill is ignored, so this callback then reports neither success nor
                // failure.
                if (null != ad) {
                    RewardedAdWrapper.this.onLoaded(ad);
                }
            }

            @Override
            public void onRequestNotFilled(AdError2 error) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }

                RewardedAdWrapper.this.onLoadFailed("no filled");
            }

            @Override
            public void onClosed(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }

                // Listeners hear the close before the wrapper is destroyed.
                RewardedAdWrapper.this.onClosed();
                RewardedAdWrapper.this.destroy2();
            }

            @Override
            public void onClicked(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }

                RewardedAdWrapper.this.handleClick();
            }

            @Override
            public void onAudioStarted(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }
            }

            @Override
            public void onPurchaseEvent(Ad3 ad, String type, int amount) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }
            }

            @Override
            public void onAudioStopped(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }
            }

            @Override
            public void onOpened(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }
            }

            @Override
            public void onLeftApplication(Ad3 ad) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    String tag = RewardedAdWrapper.this.tag;
                }
            }
        };
        RewardListener rewardListener;
        rewardListener = new RewardListener() {
            @Override
            public void onReward(RewardResponse reward) {
                if (RewardedAdWrapper.this.debugEnabled) {
                    StringBuilders.startWith("reward: ").append(Integer.valueOf(reward.rewardAmount)).toString();
                }

                AdBase base = RewardedAdWrapper.this;
                String name = reward.rewardName;
                // A missing reward name is passed as an empty string, so onRewarded2 never
                // receives null.
                base.onRewarded2(name == null ? "" : name, reward.rewardAmount);
            }
        };
        ExecutorService service = AdSdk.executor;
        // When the SDK is not configured, the reward listener is not installed, so rewards from
        // this load never reach onRewarded2.
        if (!SdkState.configured) {
            SdkLog.log(0, 1,
                    new StringBuilder().append("Ignoring call to AdColony.setRewardListener() as AdColony has not")
                    .append(" yet been configured.").toString(), false);
        }
        else {
            SdkState.controller().rewardListener = rewardListener;
        }

        JsonConfig adColonyAdOptions = new JsonConfig();
        String unitId = this.unitId;
        if (unitId == null) {
            c3.อ();
            throw null;
        }
        AdSdk.requestAd(unitId, listener, adColonyAdOptions);
    }

    @Override
    public void doShow(Object o) {
        ExecutorService service = AdSdk.executor;
        if (!SdkState.configured) {
            SdkLog.log(0, 1,
                    new StringBuilder().append("Ignoring call to AdColony.removeRewardListener() as AdColony has ")
                    .append("not yet been configured.").toString(), false);
        }
        else {
            // Clearing SDK-wide state also removes a listener that another wrapper's load
            // installed.
            SdkState.controller().rewardListener = null;
        }

        // Only an Ad3 is released; any other object is ignored.
        if (o instanceof Ad3) {
            ((Ad3) o).release();
        }

    }

    @Override
    public int getAdType() {
        return 73;
    }

    public RewardedAdWrapper(Context context, AdColonyAds.AdColonyOptions adOption) {
        super(null, 1);
        c3.ถ(context, "context");
        c3.ถ(adOption, "adOption");
        this.adOption = adOption;
        // A context that is not an Activity is replaced by the current context from
        // Splash2Activity.
        if (!(context instanceof Activity)) {
            Splash2Activity activity = Splash2Activity.instance;
            context = Splash2Activity.currentContext();
        }
        this.context = context;
    }

    @Override
    public void show() {
        Object ad = this.loadedObject;
        // Showing requires both a loaded Ad3 and state 3; otherwise the call does nothing.
        if (ad instanceof Ad3 && this.state == 3) {
            runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        ((Ad3) ad).show();
                    } catch (Exception e) {
                        // A failing show is not rethrown; the wrapper is torn down through
                        // destroy2 instead.
                        e.printStackTrace();
                        RewardedAdWrapper.this.destroy2();
                    }

                }
            });
        }

    }
}
