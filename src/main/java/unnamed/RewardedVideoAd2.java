/*
 * Rewarded video ad built on SmaatoVideoView. doLoad checks the configured numeric id and unit id,
 * builds the view, connects its events to the AdBase callbacks and starts loading. show launches
 * the VAST activity on the main thread, and destroy cancels the registered async tasks and tears
 * down the view's parts. The video field links these steps: it is null before loading and after
 * destroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.android.absbase.ui.activity.Splash2Activity;
import com.moat.analytics.mobile.sma.NativeVideoTracker;
import com.smaato.soma.video.VASTView;
import com.smaato.soma.video.Video;

import java.lang.ref.WeakReference;

public final class RewardedVideoAd2 extends AdBase implements AdLoader3 {

    public Context context;
    public final AdTypes.AdConfig options;
    public SmaatoVideoView video;

    public RewardedVideoAd2(Context context, AdTypes.AdConfig options) {
        super(options);
        this.options = options;
        Context appContext = context.getApplicationContext();
        this.context = appContext;
    }

    @Override
    public void bindActivity(Activity activity) {
        AdLoader3.Defaults.bindActivity(this, activity);
    }


    @Override
    public void doLoad() {
        // A numericId of -1 fails the load with "not publisherId"; any other value is written to
        // adSettings.expiryTime.
        long expiryTime = this.options.numericId;
        if (expiryTime == -1L) {
            this.onLoadFailed("not publisherId");
        } else {
            // unitId must parse through AdTypes.parseAdId. A null result fails the load, and a
            // parsed value goes into adSettings.timestamp.
            Long timestamp = AdTypes.parseAdId(unitId);
            if (timestamp == null) {
                this.onLoadFailed("unitId not long");
            } else {
                Context context = this.context;
                // When the stored context is not an Activity, the view is built with the context
                // from Splash2Activity.create() instead.
                if (!(context instanceof Activity)) {
                    context = Splash2Activity.create();
                }

                SmaatoVideoView rewardedVideo = new SmaatoVideoView(context);
                this.video = rewardedVideo;
                AdRequestSettings adSettings = rewardedVideo.adSettings;
                adSettings.expiryTime = expiryTime;
                adSettings = rewardedVideo.adSettings;
                adSettings.timestamp = timestamp;
                int timeoutSeconds = rewardedVideo.timeoutSeconds;
                // Any positive timeout is replaced with 10; zero or negative values stay as they
                // are.
                if (timeoutSeconds > 0) {
                    rewardedVideo.timeoutSeconds = 10;
                }

                // Only the shown, completed, dismissed, clicked, ready and load-error events reach
                // AdBase, and the rest do nothing. Completion calls onRewarded2 with an empty
                // string and 1.
                rewardedVideo.events.callback = new RewardedVideoCallback() {
                    @Override
                    public void onRewardedVideoLoaded() {
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoShown() {
                        RewardedVideoAd2.this.show2();
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        RewardedVideoAd2.this.onRewarded2("", 1);
                    }

                    @Override
                    public void onRewardedVideoFailedToLoad() {
                    }

                    @Override
                    public void onRewardedVideoDismissed() {
                        RewardedVideoAd2.this.onClosed();
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                    }

                    @Override
                    public void onRewardedVideoClicked() {
                        RewardedVideoAd2.this.handleClick();
                    }

                    @Override
                    public void onRewardedVideoReady() {
                        RewardedVideoAd2.this.onLoaded(RewardedVideoAd2.this);
                    }

                    @Override
                    public void onRewardedVideoLoadError() {
                        RewardedVideoAd2.this.onLoadFailed("Failed To Load Ad");
                    }
                };
                // Loading runs through VideoLoader. Its outcome comes back through the callback
                // above, where ready calls onLoaded and a load error calls onLoadFailed.
                new VideoLoader(rewardedVideo).load();
            }
        }
    }

    @Override
    public void show() {
        Video video = this.video;
        // Nothing is posted unless a video exists and video.ศ() returns true.
        if (video != null && video.ศ()) {
            postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Reads the field again on the main thread, because destroy may have
                        // cleared it between posting and running.
                        SmaatoVideoView rewardedVideo = RewardedVideoAd2.this.video;
                        if (rewardedVideo != null) {
                            VastActivityLauncher launcher = new VastActivityLauncher(rewardedVideo);
                            launcher.launch();
                        }
                    } catch (Exception e) {
                        // A launch failure is printed, and the ad is then torn down through
                        // destroy2.
                        e.printStackTrace();
                        RewardedVideoAd2.this.destroy2();
                    }

                }
            });
        }
    }

    @Override
    public void destroy(Object param) {
        Video video = this.video;
        if (video != null) {
            try {
                // Cancels every live task in the shared static AsyncTaskRegistry, not only tasks
                // started by this ad, then empties the registry.
                for (WeakReference<AsyncTaskRegistry.CancellableTask> reference : AsyncTaskRegistry.tasks) {
                    if (reference == null) {
                        continue;
                    }
                    AsyncTask task = reference.get();
                    if (task != null) {
                        task.cancel(true);
                    }
                }

                AsyncTaskRegistry.tasks.clear();

                // Failures inside the inner teardown are ignored, so the drawing cache is still
                // destroyed and video.ถ is still cleared afterwards.
                VASTView view = video.ถ;
                if (view != null) {
                    try {
                        NativeVideoTracker tracker = view.บภ;
                        if (tracker != null) {
                            tracker.stopTracking();
                        }
                        view.ว();
                        view.ฑ = null;
                        view.setVastAdListener(null);
                        view.setVastAd(null);
                    } catch (Exception ignored) {
                    }
                    video.ถ.destroyDrawingCache();
                    video.ถ = null;
                }
                if (video.ฑ != null) {
                    video.ฑ.destroy();
                    video.ฑ = null;
                }
                video.ป = null;

            } catch (Exception ignored) {
                ;
            }

        }
        this.video = null;
    }

    @Override
    public int getPlatformId() {
        return 115;
    }
}
