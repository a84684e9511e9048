// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// SDK's single instance with the parts the app's setup (AdsInitializer.initialize) reaches.
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.device.ads.MobileAdsLogger;

public final class AdSdkHolder {
    public static final Sdk sdk = new Sdk();

    private AdSdkHolder() {
    }

    public static final class Sdk {
        public final Components components = new Components();
        public final PermissionChecker permissionChecker = new PermissionChecker();
        public final MobileAdsLogger logger = new MobileAdsLogger();
        /** The SDK's settings ("testingEnabled"). */
        public final AdRequestSource adRegistry = new AdRequestSource();
        public volatile Context context;

        /** Readies the SDK on the app's context. */
        public void prepare(Context context) {
            this.context = context.getApplicationContext();
        }
    }

    public static final class Components {
        public final AppKeyConfig appConfig = new AppKeyConfig();
        public final ConfigFetcher configFetcher = new ConfigFetcher();
    }

    public static final class PermissionChecker {
        public boolean hasInternetPermission(Context context) {
            return context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
}
