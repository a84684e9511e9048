/*
 * Adapts an Amazon interstitial to the AdBase lifecycle. doLoad builds a new interstitial, routes
 * its listener callbacks to the base's onLoaded, onLoadFailed, handleClick and destroy2, then
 * starts the request. show acts only when the base's loadedObject is an AmazonInterstitial and
 * state is 3, and it calls show2 and then showAd on the main thread. doShow detaches the listener
 * from a given interstitial. The constructor runs AdsInitializer, and doLoad refuses to load while
 * AdsInitializer.initialized is false.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.mopub.volley.toolbox.Threads;

public final class AmazonInterstitialAdapter
extends AdBase
implements AdShowable {
    
    /**
     * Application context, so the adapter does not keep the Activity or other context it was given
     * alive.
     */
    public final Context appContext;
    public AdsInitializer.PlacementOptions adOptions;
    
    public AmazonInterstitialAdapter(Context context, AdsInitializer.PlacementOptions placementOptions) {
        super(placementOptions);
        this.adOptions = placementOptions;
        this.appContext = context.getApplicationContext();
        // Runs with the placement id and the base's debug flag at construction; doLoad later
        // checks AdsInitializer.initialized and fails with "no init" if it is still false.
        AdsInitializer.initialize(this.adOptions.placementId, super.debugEnabled);
    }
    
    @Override
    public void show() {
        // Read into a final local so the posted Runnable shows the same object that passed the
        // checks, even if loadedObject changes before the Runnable runs.
        final Object loaded = super.loadedObject;
        if (loaded != null && loaded instanceof AmazonInterstitial && super.state == 3) {
            super.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // show2 runs before showAd; if either throws, the exception is printed and
                        // destroy2 runs, so nothing is thrown out of the main-thread Runnable.
                        AmazonInterstitialAdapter.this.show2();
                        ((AmazonInterstitial) loaded).showAd();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        AmazonInterstitialAdapter.this.destroy2();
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
        if (!AdsInitializer.initialized) {
            this.onLoadFailed("no init");
            return;
        }
        // A fresh interstitial for each load; the listener captures it so the failure callback can
        // detach that exact instance and the success callback can report it.
        final AmazonInterstitial interstitial = new AmazonInterstitial(this.appContext);
        interstitial.setListener(new AdLayoutListener() {
            
            @Override
            public void onAdClicked(Marker5 ad) {
                AmazonInterstitialAdapter.this.handleClick();
            }
            
            @Override
            public void onAdDismissed(Marker5 ad) {
                AmazonInterstitialAdapter.this.destroy2();
            }
            
            @Override
            public void onAdFailedToLoad(Marker5 ad, AdError adError) {
                // Detaches first so a failed interstitial sends no further callbacks; the reason
                // is built as "<first field>,(<second field>)", and a null adError gives
                // "unknown,(-1)".
                interstitial.setListener(null);
                AdBase adBase = AmazonInterstitialAdapter.this;
                StringBuilder stringBuilder = new StringBuilder();
                String message;
                if (adError == null || (message = adError.ฮ) == null) {
                    message = "unknown";
                }
                stringBuilder = stringBuilder.append(message).append(",(");
                Object code;
                if (adError == null || (code = adError.ว) == null) {
                    code = -1;
                }
                adBase.onLoadFailed(stringBuilder.append(code).append(')').toString());
            }
            
            @Override
            public void onAdLoaded(Marker5 ad, AdProperties adProperties) {
                // Hands the interstitial itself to onLoaded, not the adapter.
                AmazonInterstitialAdapter.this.onLoaded(interstitial);
            }
            
            // Resize, expiry and expansion events are ignored.
            @Override
            public void onAdResized(Marker5 ad, Rect rect) {
            }
            
            @Override
            public void onAdExpired(Marker5 ad) {
            }
            
            @Override
            public void onAdExpanded(Marker5 ad) {
            }
        });
        // Starts the request; its outcome reaches the adapter only through the listener set above.
        interstitial.loadAd(null);
    }
    
    @Override
    public void load2(String unitId) {
        // A null or empty id is passed to the base as the string "null", and unitId is then
        // assigned the original null or empty argument.
        if (TextUtils.isEmpty(unitId)) {
            super.load2("null");
            this.unitId = unitId;
            return;
        }
        super.load2(unitId);
    }
    
    @Override
    public void doShow(Object object) {
        // Detaches the adapter's listener, so that interstitial's clicks, dismissal or failures no
        // longer reach this adapter.
        if (object != null && object instanceof AmazonInterstitial) {
            ((AmazonInterstitial) object).setListener(null);
        }
    }
    
    @Override
    public int getAdType() {
        return 51;
    }
}
