/*
 * Interstitial ad unit built on AdBase. doLoad starts AdColonyAds, requests an ad from AdSdk and
 * routes the listener callbacks into the base class's onLoaded, onLoadFailed, handleClick and
 * onClosed. show() acts only when the loaded object is an Ad3 and state is 3. It then moves to the
 * main thread, logs "callshow" and passes a guarded call to the Ad3's show() to Threads.ถผถ with
 * the stored context. A close event both notifies the base class and calls destroy2.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.Splash2Activity;
import com.mopub.volley.toolbox.Threads;

import java.util.Objects;

/**
 * Interstitial ad loaded through AdSdk and shown by presenting the loaded Ad3.
 */
public final class SplashInterstitialAd  extends AdBase implements AdShowable {
    public final Context context;
    public final String tag = SplashInterstitialAd.class.getName();
    public final AdColonyAds.AdColonyOptions adOption;

    @Override
    public void show() {
        Object ob = this.loadedObject;
        // Any other loaded object or state makes show() return without acting or reporting
        // anything.
        if (ob instanceof Ad3 && this.state ==3) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SplashInterstitialAd.this.logAction(unitId, "callshow");
                    Context context = SplashInterstitialAd.this.context;
                    final Object loaded = ob;

                    // A failure in show() is logged, reported as an error event and followed by
                    // destroy instead of propagating.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ((Ad3) loaded).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                String tag = unitId;
                                logErrorEvent("show error:" + e.getMessage());
                                destroy2();
                            }
                        }
                    };

                    Objects.requireNonNull(SplashInterstitialAd.this);
                    NullChecks.requireParam(runnable, "runnable");
                    Threads.ถผถ(context, runnable);
                }
            });
        }

    }

    @Override
    public void bindActivity(Activity activity) {
        NullChecks.requireParam(activity, "activity");
        // Rejects a null activity before handing it, together with this ad, to Threads.ถฦด.
        Threads.ถฦด(this, activity);
    }

    @Override
    public void doLoad() {
        boolean launched = AdColonyAds.instance.launchAd(context,adOption.zoneId,unitId);
        // When launchAd returns false, the load fails with "init fail", and neither the listener
        // nor the ad request is set up.
        if(!launched) {
            onLoadFailed("init fail");
            return;
        }
        AdListener2 loadCallback = new AdListener2() {
            public void onReady(Ad3 loadedObjcet) {
                if(debugEnabled){
                    String logTag = tag;
                }
                // onReady and onRequestFilled both forward a non-null Ad3 to onLoaded. A null Ad3
                // triggers neither onLoaded nor onLoadFailed.
                if (loadedObjcet != null ) {
                    onLoaded(loadedObjcet);
                }
            }

            @Override
            public void onPurchaseEvent(Ad3 ad, String event, int code) {
                if(debugEnabled){
                    String logTag = tag;
                }
            }

            @Override
            public void onRequestNotFilled(AdError2 error) {
                if(debugEnabled){
                    String logTag = tag;
                }
                // An unfilled request is reported to the base class as a load failure with the
                // reason "no filled".
                onLoadFailed("no filled");
            }

            @Override
            public void onRequestFilled(Ad3 loadedAdObject) {
                if(debugEnabled){
                    String logTag = tag;
                }
                if (loadedAdObject != null ) {
                    onLoaded(loadedAdObject);
                }
            }

            @Override
            public void onClicked(Ad3 ad) {
                if(debugEnabled){
                    String logTag = tag;
                }
                handleClick();
            }

            @Override
            public void onClosed(Ad3 ad) {
                if(debugEnabled){
                    String logTag = tag;
                }
                SplashInterstitialAd.this.onClosed();
                // Each close ends with destroy2, after the base class has been told the ad closed.
                destroy2();
            }

            @Override
            public void onExpiring(Ad3 ad) {
                if(debugEnabled){
                    String logTag = tag;
                }
            }

            public void onImpression(Ad3 ad) {
                if(debugEnabled){
                    String logTag = tag;
                }
            }

            @Override
            public void onOpened(Ad3 ad) {
                if(debugEnabled){
                    String logTag = tag;
                }
            }

            @Override
            public void onAudioStarted(Ad3 ad) {
                if(debugEnabled){
                    String logTag = tag;
                }
            }
        };
        JsonConfig config = new JsonConfig();
        String id = unitId;
        // A null unitId raises a NullPointerException here, so requestAd is reached only with a
        // non-null id.
        if (id == null) {
            NullChecks.throwNpe();
            throw null;
        }

        AdSdk.requestAd(id,loadCallback,config);
    }

    @Override
    public void doShow(final Object loadedObject) {
        // Calls release() on an Ad3 and does nothing for any other object. Presenting the ad goes
        // through show().
        if(loadedObject instanceof Ad3) {
            ((Ad3) loadedObject).release();
        }

    }

    @Override
    public int getAdType() {
        return 71;
    }

    public SplashInterstitialAd(Context context, AdColonyAds.AdColonyOptions adOption) {
        super(adOption);
        NullChecks.requireParam(context, "context");
        NullChecks.requireParam(adOption, "adOption");
        this.adOption = adOption;
        // Any Context that is not an Activity is replaced by the one returned by
        // Splash2Activity.create() before it is stored.
        if (!(context instanceof Activity)) {
            Splash2Activity activity = Splash2Activity.instance;
            context = Splash2Activity.create();
        }

        this.context = context;
    }

}
