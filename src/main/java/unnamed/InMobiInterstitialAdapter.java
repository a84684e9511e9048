/*
 * Adapts an InMobi interstitial to the AdBase load and show lifecycle. The constructor fixes which
 * Context is held and starts SDK initialization with the config's placement id. doLoad checks the
 * helper's static initialized flag and that unitId parses as a long, then builds an
 * InMobiInterstitial whose listener maps SDK events onto AdBase callbacks such as onLoaded,
 * onLoadFailed, handleClick, show2 and onClosed. The loaded interstitial reaches AdBase only
 * through onLoaded; show later reads it back from loadedObject and displays it on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.Splash2Activity;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.mopub.volley.toolbox.Threads;

import java.util.Map;

// 广告适配, 包含加载显示广告的逻辑
public class InMobiInterstitialAdapter extends AdBase implements AdShowable {
    /**
     * Either the Activity passed in or the Splash2Activity.create() result, decided once in the
     * constructor and used both to build and to show the interstitial.
     */
    public final Context context;
    public final String tag = InMobiInterstitialAdapter.class.getName();

    public InMobiInterstitialAdapter(Context context, InMobiSdkHelper.InMobiAdConfig adConfig) {
        super(adConfig);
        // The replacement happens before initialization, so the SDK helper and later loads use the
        // same context.
        if (!(context instanceof Activity)) {
            context = Splash2Activity.create();
        }
        this.context = context;
        InMobiSdkHelper.instance.initialize(context, adConfig.placementId);
    }

    @Override
    public void doLoad() {
        // Initialization begun in the constructor may not have completed yet; the load then fails
        // at once with "no init" instead of waiting.
        if (!InMobiSdkHelper.initialized) {
            onLoadFailed("no init");
            return;
        }
        String unitIdStr = unitId;
        // A null unitId, or one the parse turns into null, fails the load, and the message carries
        // the original string.
        Long unitId = unitIdStr != null ? StringUtils.toLongOrNull(unitIdStr) : null;
        if (unitId == null) {
            onLoadFailed("unitId is no long: " + unitIdStr);
            return;
        }
        // The interstitial is not stored here; load() starts the request immediately, and success
        // hands the object to AdBase via onLoaded.
        new InMobiInterstitial(context, unitId, new InterstitialAdEventListener() {

            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                onLoaded(inMobiInterstitial);
            }

            @Override
            public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> rewards) {
                if (rewards != null) {
                    for (Object key : rewards.keySet()) {
                        Object value = rewards.get(key);
                    }
                }
                // A reward is reported with an empty name and amount 1 regardless of what the SDK
                // supplied.
                onRewarded2("", 1);
            }

            @Override
            // Notify the host application that the end user has clicked on the ad.
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                handleClick();
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                // A null status and a null message both fall back to "unknown", so onLoadFailed
                // always receives a non-null reason.
                String message = inMobiAdRequestStatus != null ? inMobiAdRequestStatus.getMessage() : null;
                onLoadFailed(message != null ? message : "unknown");
            }

            @Override
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
                // show2 runs when the SDK reports the ad as displayed, not when show() is
                // requested.
                show2();
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                super.onAdDisplayFailed(inMobiInterstitial);
            }

            // called when ad is dismissed  on interstitial ads
            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                onClosed();
            }

            @Override
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                super.onAdReceived(inMobiInterstitial);
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
            }
        }).load();
    }

    @Override
    public void doShow(Object targetObj) {
        boolean isInterstitial = targetObj instanceof InMobiInterstitial;
    }

    @Override
    public void show() {
        // Local copy so the nested runnables cast and show the same object that passed the check,
        // even if the field changes meanwhile.
        final Object loadedObject = this.loadedObject;
        // Unless the loaded object is an InMobiInterstitial and state equals 3, the call is
        // ignored without logging.
        if (loadedObject instanceof InMobiInterstitial && state == 3) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Logged before the show attempt, so "callshow" is recorded even when showing
                    // throws.
                    logAction(unitId, "callshow");
                    Threads.ถผถ(context, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InMobiInterstitial inMobiInterstitial = (InMobiInterstitial) loadedObject;
                                inMobiInterstitial.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                logErrorEvent("show error:" + e.getMessage());
                                destroy2();
                            }
                        }
                    });
                }

            });
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        Threads.ถฦด(this, activity);
    }

    @Override
    public int getAdType() {
        return 142;
    }

}
