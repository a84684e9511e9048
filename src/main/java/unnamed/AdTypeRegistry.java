/*
 * Builds ad objects for a numeric type id from one shared factory instance, adFactory.
 * getSizesForType turns a requested kind into candidate ids, and createAd turns each id into a
 * concrete banner, interstitial, native or rectangle ad. Any options passed in are first
 * normalized to AdOptions. The factory also identifies the Audience Network activity and holds a
 * settable name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.AudienceNetworkActivity;
import com.mopub.volley.toolbox.Threads;

public final class AdTypeRegistry {
   public static final Ad2.AdTypeFactory adFactory = new Ad2.AdTypeFactory() {
      public String name;

      @Override
      public String getKey() {
         return "a1";
      }

      @Override
      public void reset() {

      }

      @Override
      public AdOptionsBase createOptions() {
         // Mask 1 has bit 0 set, so options made here always start disabled.
         return new AdOptions(false, 1);
      }

      // Maps a requested kind to the ad type ids that createAd can build.
      @Override
      public Integer[] getSizesForType(int typeId) {
         Integer[] sizes = null;
         switch(typeId) {
            case 1:
               sizes = new Integer[]{10, 14};
               break;
            case 2:
               sizes = new Integer[]{12};
               break;
            case 3:
               sizes = new Integer[]{13};
               break;
            case 4:
               sizes = new Integer[]{11};
               break;
            case 5:
               sizes = new Integer[]{15};
               break;
            case 1000:
               sizes = new Integer[]{10, 11, 12, 13, 14, 15};
               break;
         }

         // Kinds other than 1 to 5 and 1000 leave sizes null, so callers get null rather than an
         // empty array.
         return sizes;
      }

      @Override
      public Integer[] getDefaultSizes() {
         return Threads.หส();
      }

      @Override
      public AdBase createAd(int typeId, Context context, AdOptionsBase _options) {
         AdBase ad = null;
         if (_options == null) {
            _options = null;
         }

         // An AdOptions argument is used as the same instance. Any other base options give a new
         // AdOptions with their enabled flag, then copyFrom runs on it. A null argument gives a
         // disabled AdOptions.
         AdOptions options;
         if (_options instanceof AdOptions) {
            options = (AdOptions)_options;
         } else {
            boolean enabled;
            if (_options == null) {
               enabled = false;
            } else {
               enabled = _options.enabled;
            }

            options = new AdOptions(enabled);
            if (_options != null) {
               options.copyFrom(_options);
            }
         }

         // Ids outside 10 to 15 fall to default and return null. For example, kind 1 yields {10,
         // 14}, which builds a FacebookBannerAd and a RectangleBannerAdView.
         switch(typeId) {
            case 10:
               ad = new FacebookBannerAd(context, options, null);
               break;
            case 11:
               ad = new FacebookInterstitialAd(context, options);
               break;
            case 12:
               ad = new FacebookNativeAd(context, options);
               break;
            case 13:
               ad = new FacebookNativeBannerAd(context, options);
               break;
            case 14:
               ad = new RectangleBannerAdView(context, options);
               break;
            case 15:
               ad = new AudienceNetworkAd(context, options);
               break;
            default:
               break;
         }

         return ad;
      }

      @Override
      public boolean isAudienceNetworkActivity(Activity activity) {
         return activity instanceof AudienceNetworkActivity;
      }

      @Override
      public String getName() {
         // Null until setName is called.
         return this.name;
      }

      @Override
      public void setName(String name) {
         this.name = name;
      }
   };

   public static final class AdOptions extends AdOptionsBase {
      /** The banner size in dp FacebookBannerAd asks for; null for its standard 50 dp banner. */
      public Integer width;
      public Integer height;

      public AdOptions() {
         super(false);
      }

      public AdOptions(boolean enabled) {
         super(enabled);
      }

      // Bit 0 of the mask makes enabled fall back to false.
      public AdOptions(boolean enabled, int defaultsMask) {
         // For example, AdOptions(true, 3) gives enabled false, while AdOptions(true, 2) keeps it
         // true.
         super((defaultsMask & 1) != 0 ? false : enabled);
      }
   }
}
