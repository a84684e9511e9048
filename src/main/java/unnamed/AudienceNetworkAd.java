/*
 * Wraps Audience Network's RewardedVideoAd in AdBase's life cycle. doLoad builds and loads the ad,
 * and its listener feeds load, error, click, impression, reward and close into AdBase's callbacks;
 * show plays the loaded object on the main thread. isValid asks the SDK whether the loaded ad was
 * invalidated, and doShow destroys a RewardedVideoAd it is given.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.mopub.volley.toolbox.Threads;

/**
 * Audience Network's rewarded video (type 15, the rewarded ad of network "a1"). It loads and shows
 * as FacebookInterstitialAd does; a completed video gives the reward.
 */
public final class AudienceNetworkAd extends AdBase implements AdShowable {
    public final Context context;

    public AudienceNetworkAd(Context context, AdTypeRegistry.AdOptions options) {
        super(options);
        NullChecks.checkNotNullParameter(context, "context");
        // The application context is kept so the ad does not hold on to an activity.
        this.context = context.getApplicationContext();
        FacebookAdsManager.INSTANCE.initialize();
    }

    @Override
    public int getAdType() {
        return 15;
    }

    @Override
    public void show() {
        final Object loaded = this.loadedObject;
        // Nothing is shown unless the loaded object is a RewardedVideoAd, isValid holds and state
        // is 3.
        if (loaded instanceof RewardedVideoAd && this.isValid() && this.state == 3) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((RewardedVideoAd) loaded).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A show that throws releases the ad through destroy2 instead of passing
                        // the exception on.
                        destroy2();
                    }
                }
            });
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        Threads.ถฦด(this, activity);
    }

    @Override
    public void doLoad() {
        // When FacebookAdsManager reports the SDK unavailable, the load fails with its unsupported
        // message and no ad is built.
        if (!FacebookAdsManager.isAvailable(FacebookAdsManager.INSTANCE, 0L, 1)) {
            onLoadFailed(FacebookAdsManager.unsupportedError.getErrorMessage());
            return;
        }
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(this.context, this.unitId);
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                onLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed ad is destroyed before the failure is reported.
                rewardedVideoAd.destroy();
                String message = adError != null ? adError.getErrorMessage() : null;
                // An error with code 2 and message "m" reports "2: m"; a null error reports "null:
                // unknown".
                onLoadFailed((adError != null ? Integer.valueOf(adError.getErrorCode()) : null) + ": "
                        + (message != null ? message : "unknown"));
            }

            @Override
            public void onAdClicked(Ad ad) {
                handleClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // The impression that the SDK logs is what counts as the show.
                show2();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // The reward is reported only on completion; a video closed early reaches only
                // onClosed.
                onRewarded2("", 1);
            }

            @Override
            public void onRewardedVideoClosed() {
                onClosed();
            }
        }).build());
    }

    @Override
    public void doShow(Object obj) {
        if (obj instanceof RewardedVideoAd) {
            ((RewardedVideoAd) obj).destroy();
        }
    }

    @Override
    public boolean isValid() {
        Object loaded = this.loadedObject;
        return loaded instanceof RewardedVideoAd ? !((RewardedVideoAd) loaded).isAdInvalidated() : super.isValid();
    }
}
