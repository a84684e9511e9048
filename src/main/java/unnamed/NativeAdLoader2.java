/*
 * Contract for a loader of Smaato native ads that holds its ad through a weak reference, loads
 * from request and user settings, and can be destroyed.
 */
package unnamed;

import com.smaato.soma.internal.requests.settings.UserSettings;
import com.smaato.soma.nativead.NativeAd;

import java.lang.ref.WeakReference;

public interface NativeAdLoader2 extends LoaderBase {

    void setNativeAd(WeakReference<NativeAd> nativeAd);

    boolean load(AdRequestSettings requestSettings, UserSettings userSettings) throws Exception;

    void destroy();
}
