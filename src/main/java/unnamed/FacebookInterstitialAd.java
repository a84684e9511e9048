/*
 * Wraps a Facebook ads SDK interstitial in the app's ad base class, reporting as ad type 11.
 * doLoad first checks the shared Facebook manager, then creates an InterstitialAd for the unit id
 * and maps its listener callbacks for click, load, error, display and dismissal onto base class
 * methods. show proceeds only for a valid, not-yet-showing ad in state 3, posts through
 * runOnMainThread and hands the real show call to Threads.ถผถ with the stored context. doShow
 * destroys the given interstitial and clears isShowing so a later show can run.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mopub.volley.toolbox.Threads;

import kotlin.jvm.internal.Intrinsics;

public final class FacebookInterstitialAd extends AdBase implements AdShowable {
   public final Context context;
   /**
    * Set when show dispatches and cleared only in doShow; while true, further show calls do
    * nothing.
    */
   public boolean isShowing;

   public FacebookInterstitialAd(Context context, AdTypeRegistry.AdOptions options) {
      super(options);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(options, "options");
      // Prefer the application instance over the given context when it is available.
      Context app = AppEnvironment.appContext;
      if (app != null) {
         context = app;
      }

      // When AppEnvironment.appContext is set, the given context is only null-checked and not kept.
      this.context = context;
      // The shared manager is initialized again on every construction.
      FacebookAdsManager.INSTANCE.initialize();
   }

   @Override
   public int getAdType() {
      return 11;
   }

   @Override
   public void show() {
      final Object loaded = this.loadedObject;
      // All five conditions must hold; otherwise show returns without logging anything or changing
      // isShowing.
      if (loaded != null && loaded instanceof InterstitialAd && !this.isShowing && this.isValid() && this.state == 3) {
         this.runOnMainThread((Runnable)(new Runnable() {
            @Override
            public final void run() {
               FacebookInterstitialAd.this.logAction(FacebookInterstitialAd.this.unitId, "callshow");
               Context context = FacebookInterstitialAd.this.context;
               Runnable task = (Runnable)(new Runnable() {
                  @Override
                  public void run() {
                     // The show config is built from the loaded interstitial with no extra
                     // options.
                     InterstitialAd.InterstitialShowAdConfig config = ((InterstitialAd)loaded).buildShowAdConfig().build();

                     try {
                        ((InterstitialAd)loaded).show(config);
                     } catch (Exception e) {
                        // A failed show is logged with its message and destroy2 is called, so the
                        // exception does not escape the posted task.
                        e.printStackTrace();
                        FacebookInterstitialAd.this.logErrorEvent("show error:" + e.getMessage());
                        FacebookInterstitialAd.this.destroy2();
                     }

                  }
               });
               Intrinsics.checkNotNullParameter(task, "runnable");
               Threads.ถผถ(context, task);
            }
         }));
         // Set as soon as the task is handed to runOnMainThread, so later show calls are rejected
         // until doShow clears it.
         this.isShowing = true;
      }

   }

   @Override
   public void bindActivity(Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Threads.ถฦด(this, activity);
   }

   @Override
   public void doLoad() {
      // When the manager reports itself unavailable, the load fails at once with the manager's
      // unsupported-error message and no InterstitialAd is created.
      if (!FacebookAdsManager.isAvailable(FacebookAdsManager.INSTANCE, 0L, 1)) {
         String errorMessage = FacebookAdsManager.unsupportedError.getErrorMessage();
         Intrinsics.checkNotNullExpressionValue(errorMessage, "FacebookUtils.UNSUPPORTE…OOK_AD_ERROR.errorMessage");
         this.onLoadFailed(errorMessage);
      } else {
         // A fresh InterstitialAd is made for each load, from the stored context and unit id.
         final InterstitialAd interstitial = new InterstitialAd(this.context, this.unitId);
         InterstitialAdListener listener = (InterstitialAdListener)(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
               Intrinsics.checkNotNullParameter(ad, "ad");
               FacebookInterstitialAd.this.handleClick();
            }

            @Override
            public void onAdLoaded(Ad ad) {
               Intrinsics.checkNotNullParameter(ad, "ad");
               FacebookInterstitialAd.this.onLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError e) {
               Intrinsics.checkNotNullParameter(ad, "ad");
               // The failed interstitial is destroyed before the failure is reported; the message
               // has the form "code: text", e.g. code 7 with text "timeout" gives "7: timeout", a
               // null text gives "7: unknown", and a null error gives "null: unknown".
               interstitial.destroy();
               AdBase base = (AdBase)FacebookInterstitialAd.this;
               StringBuilder builder = new StringBuilder().append(e != null ? Integer.valueOf(e.getErrorCode()) : null)
                       .append(": ");
               String errorMessage;
               if (e == null || (errorMessage = e.getErrorMessage()) == null) {
                  errorMessage = "unknown";
               }

               base.onLoadFailed(builder.append(errorMessage).toString());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
               Intrinsics.checkNotNullParameter(ad, "ad");
               FacebookInterstitialAd.this.onClosed();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
               Intrinsics.checkNotNullParameter(ad, "ad");
               FacebookInterstitialAd.this.show2();
            }

            // Impressions are received but not reported.
            @Override
            public void onLoggingImpression(Ad ad) {
               Intrinsics.checkNotNullParameter(ad, "ad");
            }
         });
         // The listener is attached through the load config before loadAd, so every callback of
         // this load reaches it.
         InterstitialAd.InterstitialLoadAdConfig config = interstitial.buildLoadAdConfig().withAdListener((InterstitialAdListener)listener).build();
         interstitial.loadAd(config);
      }

   }

   @Override
   public void doShow(Object obj) {
      // Only an InterstitialAd is destroyed, but isShowing is cleared for any argument, null
      // included.
      if (obj != null && obj instanceof InterstitialAd) {
         ((InterstitialAd)obj).destroy();
      }

      this.isShowing = false;
   }

   @Override
   public boolean isValid() {
      Object loaded = this.loadedObject;
      // A loaded interstitial stays valid until the SDK reports it invalidated; any other loaded
      // object defers to the base class check.
      return loaded instanceof InterstitialAd ? !((InterstitialAd)loaded).isAdInvalidated() : super.isValid();
   }
}
