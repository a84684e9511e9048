/*
 * Holds the settings for one ad request: the ad type, dimension, unit id, size, expiry and
 * timestamp, plus a cached flag recording whether the platform blocks cleartext HTTP.
 */
package unnamed;

import android.os.Build;
import android.security.NetworkSecurityPolicy;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;

public class AdRequestSettings {

    public AdType adType = AdType.DISPLAY;
    public AdDimension adDimension = AdDimension.XXLARGE;

    public String adUnitId;

    public int width=0;
    public int height=0;

    public long expiryTime = 0;
    public long timestamp = 0;

    public boolean cleartextBlocked = false;

    /**
     * Once the flag is true it stays true and the policy is not queried again; below API 23 the
     * stored value is returned as is.
     */
    public boolean isCleartextTrafficBlocked() {
        if (Build.VERSION.SDK_INT >= 23 && !cleartextBlocked) {
            cleartextBlocked = !NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
        }
        return cleartextBlocked;
    }

    public final void setAdType(AdType adType) {
        if (adType == null) {
            throw new IllegalArgumentException("adType must not be null");
        }
        this.adType = adType;
    }

}
