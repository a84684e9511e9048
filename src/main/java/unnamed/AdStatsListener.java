/*
 * Reports an ad's lifecycle as analytics events: request, fill, show and click each send an
 * "adsavesuccess" event with its own "action" value, and onError also adds the error text under
 * "aderror". onAdLoaded only null-checks its argument and records nothing, while onAdSaveEvent
 * passes the ad and type to Threads.ณฟ instead of the tracker.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;

import kotlin.jvm.internal.Intrinsics;

public final class AdStatsListener implements AdListener3 {
   /**
    * The tag argument is neither stored nor used.
    */
   public AdStatsListener(String tag) {
   }

   @Override
   public void onAdLoaded(Ad2 obj) {
      Intrinsics.checkNotNullParameter(obj, "obj");
   }

   @Override
   public void onAdSaveEvent(Ad2 ad, String type, int code) {
      Intrinsics.checkNotNullParameter(ad, "ad");
      Intrinsics.checkNotNullParameter(type, "type");
      // The code argument is received but not passed on.
      Threads.ณฟ(ad, type);
   }

   @Override
   public void onClick(Ad2 obj) {
      Intrinsics.checkNotNullParameter(obj, "obj");
      AnalyticsTracker.INSTANCE.trackEvent("adsavesuccess", "action", "_click");
   }

   @Override
   public void onError(String err) {
      Intrinsics.checkNotNullParameter(err, "err");
      AnalyticsTracker.INSTANCE.trackEvent("adsavesuccess", "action", "_falid", "aderror", err);
   }

   @Override
   public void onFill(Ad2 obj) {
      Intrinsics.checkNotNullParameter(obj, "obj");
      AnalyticsTracker.INSTANCE.trackEvent("adsavesuccess", "action", "_fill");
   }

   @Override
   public void onRequest() {
      AnalyticsTracker.INSTANCE.trackEvent("adsavesuccess", "action", "_request");
   }

   @Override
   public void onShow(Ad2 obj) {
      Intrinsics.checkNotNullParameter(obj, "obj");
      AnalyticsTracker.INSTANCE.trackEvent("adsavesuccess", "action", "_show");
   }
}
