/*
 * Loads a Google Mobile Ads app-open ad and shows it through the AdBase lifecycle. doLoad sends
 * the request and passes a loaded ad to onLoaded and any failure to onLoadFailed. showAd later
 * reads the stored loadedObject and shows it only when it is an AppOpenAd, isValid() holds and
 * state equals 3. Showing moves to the main thread, logs "callshow" and hands the real show call
 * to Threads.ถผถ; its callback reports display through show2 and dismissal through onClosed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.Splash2Activity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mopub.volley.toolbox.Threads;

import java.util.concurrent.TimeUnit;

/**
 * Class handles the loading and showing an app open ad.
 */
public final class AppOpenAdManager extends AdBase implements AdShowable {
    /**
     * Three hours, which is 10,800,000 ms, returned by getExpiryTime as this ad's lifetime.
     */
    public long expiryMillis2 = TimeUnit.HOURS.toMillis(3);
    public static final int ZERO_INDEX = 0;
    public final Context appContext;


    public AppOpenAdManager(Context context) {
        super(null, 1);
        c3.ส(context, "context");
        Context applicationContext = context.getApplicationContext();
        c3.ด(applicationContext, "context.applicationContext");
        // Only the application context is kept, so the manager never holds on to the Context
        // passed in, which may be a short-lived Activity.
        this.appContext = applicationContext;
    }

    @Override
    public void show() {
        // Showing needs an Activity; when the stored context is not one, Splash2Activity.create()
        // supplies it instead.
        Context context = this.appContext;
        if (!(context instanceof Activity)) {
            context = null;
        }
        Activity activity = (Activity) context;
        if (activity == null) {
            Splash2Activity splash2Activity = Splash2Activity.NONE;
            activity = Splash2Activity.create();
        }
        this.showAd(activity);
    }

    @Override
    public void showAd(final Activity activity) {
        c3.ส(activity, "activity");
        final Object loaded = this.loadedObject;
        // All four checks must pass or the call does nothing, so a missing or foreign ad object,
        // an invalid ad, or any state other than 3 skips showing.
        if (loaded != null && (loaded instanceof AppOpenAd) && this.isValid() && this.state == 3) {
            this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    final AppOpenAdManager manager = AppOpenAdManager.this;
                    manager.logAction(manager.unitId, "callshow");
                    Context context = manager.appContext;
                    // The show task uses the exact instance checked above, even if loadedObject
                    // changes before the task runs.
                    final Object obj = loaded;
                    Runnable showTask = new Runnable() {
                        @Override
                        public void run() {
                            FullScreenContentCallback callback = new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError s) {
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    manager.show2();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    manager.onClosed();
                                }
                            };
                            // Any exception from the cast or from show is logged as "show error:"
                            // plus its message, and the ad is dropped through destroy2.
                            try {
                                AppOpenAd ad = (AppOpenAd) obj;
                                ad.show(activity, callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                                manager.logErrorEvent("show error:" + e.getMessage());
                                manager.destroy2();
                            }
                        }
                    };
                    Threads.ถผถ(context, showTask);
                }
            });
        }
    }

    @Override
    public void doLoad() {
        com.google.android.gms.ads.AdRequest.Builder builder = new com.google.android.gms.ads.AdRequest.Builder();
        // In debug builds, test devices are set up and the built request must treat this context
        // as a test device, otherwise loading stops with a RuntimeException.
        if (debugEnabled) {
            AdsSetup.INSTANCE.configureTestDevices();
        }
        com.google.android.gms.ads.AdRequest request = builder.build();
        if (debugEnabled && !request.isTestDevice(appContext)) {
            throw new RuntimeException("admob add test device faild....");
        }
        // Both failure overloads end in onLoadFailed: the int variant maps the code through
        // AdsSetup.errorMessage, while the LoadAdError variant joins code and message, so code 3
        // with "No fill" becomes "3:No fill" and a null error becomes "null:null".
        AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdFailedToLoad(int i) {
                onLoadFailed(AdsSetup.INSTANCE.errorMessage(i));
            }

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                onLoaded(ad);
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError error) {
                onLoadFailed((error != null ? Integer.valueOf(error.getCode()) : null) + ":" + (error != null ? error.getMessage() : null));
            }
        };
        AdRequest adRequest = new AdRequest.Builder().build();
        // Request an app open ad for the app open ad unit.
        AppOpenAd.load(
                appContext, unitId, adRequest,
                1, callback
        );
    }

    @Override
    public void doShow(final Object ad) {
        if (ad == null) {
            return;
        }
        if ((ad instanceof AppOpenAd)) {

        }
        else {

        }
    }

    @Override
    public long getExpiryTime() {
        return this.expiryMillis2;
    }

    @Override
    public int getAdType() {
        return 25;
    }
}
