/*
 * Adapts the Mobile Ads rewarded video API to the AdBase lifecycle. doLoad gets an ad instance,
 * builds a request and checks test devices when debugging is on. It then registers a listener that
 * forwards ad events to AdBase hooks before starting the load with unitId. show displays the
 * loaded ad on the main thread only when it is loaded, isValid passes and state equals 3. doShow
 * destroys the current ad and clears the field, so the next show does nothing until doLoad runs
 * again. bindActivity passes the activity on to Threads.ถฦด.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.mopub.volley.toolbox.Threads;

import kotlin.jvm.internal.Intrinsics;

public final class RewardedVideoAdManager extends AdBase implements AdShowable {
    public final Context context;
    public RewardedVideoAd rewardedVideoAd;
    public final String logTag3 = RewardedVideoAdManager.class.getName();

    public RewardedVideoAdManager(Context context) {
        super(null, 1);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public int getAdType() {
        return 24;
    }

    @Override
    public void show() {
        // Copied into a final local so that the Runnable shows the instance checked here, even if
        // the field is cleared before it runs.
        final com.google.android.gms.ads.reward.RewardedVideoAd ad = rewardedVideoAd;
        // If any condition fails, the call does nothing and raises no error.
        if (ad != null && ad.isLoaded() && isValid() && state == 3) {
           runOnMainThread(new Runnable() {
               @Override
               public final void run() {
                   try {
                       ad.show();
                   } catch (Exception e) {
                       e.printStackTrace();
                       destroy2();
                   }
               }
           });
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Threads.ถฦด(this, activity);
    }

    @Override
    public void doLoad() {
        // Each load gets the instance from MobileAds and replaces the field.
        final com.google.android.gms.ads.reward.RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(this.context);
        this.rewardedVideoAd = ad;
        AdRequest.Builder builder = new AdRequest.Builder();
        if (this.debugEnabled) {
            AdsSetup.INSTANCE.configureTestDevices();
        }
        AdRequest request = builder.build();
        // In debug mode the request must treat this device as a test device, or a RuntimeException
        // is thrown before any listener is set or load is started.
        if (this.debugEnabled && !request.isTestDevice(this.context)) {
            throw new RuntimeException("admob add test device faild....");
        } else {
            Intrinsics.checkNotNullExpressionValue(ad, "rewardedVideoAd");
            // The listener is registered before loadAd so that load results reach the AdBase
            // hooks.
            ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                    onLoaded(RewardedVideoAdManager.this);
                }


                @Override
                public void onRewardedVideoAdOpened() {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                    // Opening the ad calls show2.
                    show2();
                }

                @Override
                public void onRewardedVideoStarted() {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                    onClosed();
                }

                @Override
                public void onRewarded(RewardItem item) {
                    if (debugEnabled) {
                        StringBuilder stringBuilder = StringUtils3.startBuilder("rewarded: ").append(item.getAmount());
                        String txt = stringBuilder.toString();

                    }

                    AdBase adBase = RewardedVideoAdManager.this;
                    // A null reward type becomes an empty string before it is passed to
                    // onRewarded2 with the amount.
                    String s = item.getType();
                    if (s == null) {
                        s = "";
                    }

                    adBase.onRewarded2(s, item.getAmount());
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                    handleClick();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                    // The failure reason is built from the error code; for example, code 3 gives
                    // "code:3".
                    onLoadFailed("code:" + errorCode);
                }

                @Override
                public void onRewardedVideoCompleted() {
                    if (debugEnabled) {
                        String tag = logTag3;
                    }

                }
            });
            ad.setImmersiveMode(true);
            ad.loadAd(this.unitId, request);
        }
    }

    @Override
    public void doShow(Object arg) {
        // The argument is ignored. The ad is destroyed with the stored context and the field is
        // set to null.
        com.google.android.gms.ads.reward.RewardedVideoAd ad = this.rewardedVideoAd;
        if (ad != null) {
            ad.destroy(this.context);
        }

        this.rewardedVideoAd = null;
    }
}
