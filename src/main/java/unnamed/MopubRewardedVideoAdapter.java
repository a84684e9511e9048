/*
 * Adapts MoPub rewarded video to the AdBase lifecycle, keyed by the base's unitId. doLoad
 * initializes MoPubManager for that unit; once initialization finishes, it installs a
 * RewardedVideoForwarder bound to this adapter, then either reports a video that is already
 * available or asks MoPub to load one. show and showAd play the video only when MoPub has one for
 * the unit and state is 3, choosing an Activity first. doShow clears the listener set on
 * MoPubRewardedVideos.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.Splash2Activity;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.volley.toolbox.Threads;

public final class MopubRewardedVideoAdapter
extends AdBase
implements AdShowable {

    /**
     * May or may not be an Activity; show and doLoad fall back to Splash2Activity.create() when it
     * is not.
     */
    public final Context context;
    public final String logTag2 = MopubRewardedVideoAdapter.class.getName();
    public final MoPubManager.Options options;
    
    public MopubRewardedVideoAdapter(Context context, MoPubManager.Options mopubOptions) {
        super(mopubOptions);
        this.context = context;
        this.options = mopubOptions;
        // A present timeout overrides the base's timeoutMillis; a null timeout leaves the base
        // value unchanged.
        Number timeout = mopubOptions.timeout;
        if (timeout != null) {
            this.timeoutMillis = timeout.longValue();
        }
    }
    
    @Override
    public void show() {
        Context context = this.context;
        // showAd needs an Activity, so a non-Activity context falls back to
        // Splash2Activity.create().
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            activity = Splash2Activity.create();
        }
        this.showAd(activity);
    }
    
    @Override
    public void showAd(final Activity activity) {
        // Captured as a final local so both nested Runnables use the id read here.
        final String unitId = this.unitId;
        // Nothing happens unless the id is set, MoPub reports a video ready for it, and state is
        // 3.
        if (unitId != null && MoPubRewardedVideos.hasRewardedVideo(unitId) && this.state == 3) {
            this.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    MopubRewardedVideoAdapter.this.logAction(unitId, "callshow");
                    MopubRewardedVideoAdapter adapter = MopubRewardedVideoAdapter.this;
                    Context context = adapter.context;
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The Activity is handed to the manager before showRewardedVideo
                                // so the video is shown against the Activity passed to showAd.
                                MoPubRewardedVideoManager.updateActivity(activity);
                                MoPubRewardedVideos.showRewardedVideo(unitId);
                            }
                            catch (Exception e) {
                                LogUtils.logIfDebug(e);
                                AdBase adBase = MopubRewardedVideoAdapter.this;
                                StringBuilder message = new StringBuilder();
                                message.append("show error:");
                                message.append(e.getMessage());
                                adBase.logErrorEvent(message.toString());
                                MopubRewardedVideoAdapter.this.destroy2();
                            }
                        }
                    };
                    Threads.ถผถ(context, runnable);
                }
            });
        }
    }
    
    @Override
    public void doLoad() {
        final String unitId = this.unitId;
        // A null or empty unitId skips initialization and fails with "unit is null".
        if (!(unitId == null || unitId.length() == 0)) {
            Context context = this.context;
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = Splash2Activity.create();
            }
            // the trailing null and mask 8 let the last optional argument take its default
            MoPubManager.initialize(MoPubManager.INSTANCE, activity, unitId, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // Set only after initialization, before loading, so the load's callbacks reach
                    // this adapter through the forwarder.
                    MoPubRewardedVideos.setRewardedVideoListener(new RewardedVideoForwarder(MopubRewardedVideoAdapter.this));
                    // A video already available for the unit is reported at once, with the adapter
                    // itself as the loaded object; otherwise a load is requested and nothing is
                    // reported here.
                    if (MoPubRewardedVideos.hasRewardedVideo(unitId)) {
                        MopubRewardedVideoAdapter.this.onLoaded(MopubRewardedVideoAdapter.this);
                    }
                    else {
                        MoPubRewardedVideos.loadRewardedVideo(unitId);
                    }
                }
            }, null, 8);
            return;
        }
        this.onLoadFailed("unit is null");
    }
    
    @Override
    public void doShow(Object object) {
        // Clears the listener for all rewarded videos, not just this unit, so later callbacks stop
        // reaching this adapter.
        MoPubRewardedVideos.setRewardedVideoListener(null);
    }
    
    @Override
    public int getAdType() {
        return 33;
    }
}
