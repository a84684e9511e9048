/*
 * MoPub interstitial ad built on AdBase. doLoad initializes the MoPub SDK with the unit id. When
 * that finishes, it builds a MoPubInterstitial with an Activity, routes events to InsideAdListener
 * and starts loading. show proceeds only when the loaded object is a MoPubInterstitial and state
 * is 3. It then logs on the main thread and hands the actual show to Threads.runWhenForeground.
 * doShow detaches the listener and destroys the given interstitial.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.Splash2Activity;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.volley.toolbox.Threads;
import kotlin.jvm.internal.Intrinsics;

public final class MopubInterstitialAd extends AdBase implements AdShowable {
    public final Context context;
    public final MoPubManager.Options options;
    public final String tag;

    public MopubInterstitialAd(Context context, MoPubManager.Options options) {
        super(options);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(options, "mopubOptions");
        this.context = context;
        this.options = options;
        String name = MopubInterstitialAd.class.getName();
        this.tag = name;
        // When the options carry a timeout, it overrides the inherited timeoutMillis; otherwise
        // AdBase's value stands.
        Number timeout = options.timeout;
        if (timeout != null) {
            this.timeoutMillis = timeout.longValue();
        }
    }

    @Override
    public void showAd(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The activity argument is only null-checked. show works from the stored context instead.
        show();
    }

    @Override // unnamed.AdBase
    public void doLoad() {
        String unit2 = unitId;
        // A null unit id and an empty one both fail with "unit is null" before the SDK is touched.
        int unit2Len = unit2 != null ? unit2.length() : 0;
        boolean cond = unit2Len == 0;

        if (cond) {
            onLoadFailed("unit is null");
            return;
        }

        MoPubManager.initialize(MoPubManager.INSTANCE, context, unit2, new SdkInitializationListener() {

            @Override
            public void onInitializationFinished() {
                String str = unit2;
                Context context = MopubInterstitialAd.this.context;
                Activity activity = null;
                // Uses the stored context when it is an Activity and otherwise falls back to
                // Splash2Activity.create().
                boolean cls = context instanceof Activity;
                if (cls) {
                    activity = (Activity) context;
                }
                if (activity == null) {
                    activity = Splash2Activity.create();
                }
                final MoPubInterstitial ad = new MoPubInterstitial(activity, str);
                // In debug mode the interstitial is flagged as a test ad before loading.
                if (MopubInterstitialAd.this.debugEnabled) {
                    ad.setTesting(true);
                }
                ad.setInterstitialAdListener(new InsideAdListener(MopubInterstitialAd.this, ad));
                ad.load();
            }
        }, null, 8);
    }

    @Override
    public void show() {
        final Object ad = loadedObject;
        // The call does nothing when nothing is loaded, when the loaded object is of another type,
        // or when state differs from 3.
        boolean cond = ad != null && ad instanceof MoPubInterstitial && state == 3;

        if (cond) {
            runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    logAction(unitId, "callshow");
                    Context context = MopubInterstitialAd.this.context;
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // A failure while showing is logged, reported as an error event, and
                            // the ad is torn down through destroy2.
                            try {
                                ((MoPubInterstitial) ad).show();
                            } catch (Exception ex) {
                                LogUtils.logIfDebug(ex);
                                logErrorEvent("show error:" + ex.getMessage());
                                destroy2();
                            }
                        }
                    };
                    Threads.runWhenForeground(context, run);

                }
            });
        }

    }

    @Override // unnamed.AdBase
    public int getAdType() {
        return 31;
    }

    @Override
    public void doShow(Object ad) {
        // Anything that is not a MoPubInterstitial, including null, is ignored. The listener is
        // cleared before destroy is called.
        boolean cond = ad != null && ad instanceof MoPubInterstitial;
        if (cond) {
            MoPubInterstitial interstitial = (MoPubInterstitial) ad;
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
        }
    }
}
