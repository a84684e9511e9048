/*
 * Holds one static ad factory object that keeps an adapter name and reports every activity as
 * unsupported. It builds a Config2 as options, and maps the numeric ad type codes 100, 101 and 103
 * to three adapter classes. sizesFor maps broader type codes to lists of those three codes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mopub.volley.toolbox.Threads;

public final class MediationAdapters {
   public static final Ad2.AdTypeFactory ADAPTER = new Ad2.AdTypeFactory() {
      // Null until setAdapterName is called; it is passed into every Config2 this object creates.
      public String adapterName;

      @Override
      public String getAdapterName() {
         return this.adapterName;
      }

      @Override
      public void setAdapterName(String name) {
         this.adapterName = name;
      }

      @Override
      public boolean isSupported(Activity activity) {
         return false;
      }

      @Override
      public AdOptionsBase createOptions() {
         // Mask 2 gives (2 & 2) != 0, so these options start disabled whatever enabled argument is
         // passed.
         return new MediationAdapters.Config2(this.adapterName, false, 2);
      }

      @Override
      public AdBase createAd(int type, Context context, AdOptionsBase options) {
         MediationAdapters.Config2 config;
         // Options that are already a Config2 are used as the same object. Other options become a
         // new Config2 that takes their enabled flag, or false when options is null, and then
         // copyFrom is applied.
         if (options instanceof MediationAdapters.Config2) {
            config = (MediationAdapters.Config2)options;
         } else {
            boolean enabled;
            if (options != null) {
               enabled = options.enabled;
            } else {
               enabled = false;
            }

            config = new MediationAdapters.Config2(this.adapterName, enabled);
            if (options != null) {
               config.copyFrom(options);
            }
         }

         AdBase ad;
         // Codes 100, 101 and 103 each pick their own adapter class. Any other code, for example
         // 102, returns null, so callers must handle null.
         if (type != 100) {
            if (type != 101) {
               if (type != 103) {
                  ad = null;
               } else {
                  ad = new AdapterType103(context, config);
               }
            } else {
               ad = new AdapterType101(context, config);
            }
         } else {
            ad = new AdapterType100(context, config);
         }

         return ad;
      }

      @Override
      public Integer[] sizesFor(int type) {
         Integer[] sizes;
         // Example: type 4 gives {101}, type 1000 gives all three codes {100, 101, 103}, and an
         // unlisted type such as 2 gives null.
         switch(type) {
         case 1:
            sizes = new Integer[]{100};
            break;
         case 3:
            sizes = new Integer[]{100};
            break;
         case 4:
            sizes = new Integer[]{101};
            break;
         case 5:
            sizes = new Integer[]{103};
            break;
         case 1000:
            sizes = new Integer[]{100, 101, 103};
            break;
         default:
            sizes = null;
         }

         return sizes;
      }

      @Override
      public Integer[] defaultSizes() {
         return Threads.หส();
      }

      @Override
      public String getVersion() {
         return "a10";
      }

      @Override
      public void clear() {
      }
   };

   public static final class Config2 extends AdOptionsBase {
      public Config2(String name, boolean enabled) {
         super(enabled);
      }

      // Bit 2 of mask means enabled takes its default, false.
      public Config2(String name, boolean enabled, int mask) {
         super((mask & 2) != 0 ? false : enabled);
      }
   }
}
