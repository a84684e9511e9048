/*
 * One shared loader, built when the class loads, wraps TrackedAdLoader for the interstitial scene.
 * preload returns the current ad key when an ad is ready, so no second ad is fetched. Otherwise it
 * starts loadAd with the listener and returns its result. show hands the context and callback to
 * tryShowAd.
 */
package unnamed;

import android.content.Context;

import com.obmeren.pdf.ad.BaseStrategyAd$loadAd$3;

/**
 * The interstitial of the edit and OCR screens: preloaded when the edit screen opens, shown when a
 * job there is done.
 */
public final class InterstitialAdLoader extends TrackedAdLoader {
    public static InterstitialAdLoader instance = new InterstitialAdLoader();

    public InterstitialAdLoader() {
        super("interstitial", "adinterstitial", 16, "ad3");
    }

    /** Loads the ad, through the scene's rules, unless one is ready. */
    public String preload(Context context, AdListener3 listener) {
        if (isReady()) {
            return this.currentAdKey;
        }
        return loadAd(listener, false, new BaseStrategyAd$loadAd$3(this));
    }

    /** Shows the ready ad; onDone runs when it closes, or at once when there is none. */
    public Boolean show(Context context, Runnable onDone) {
        return tryShowAd(context, onDone);
    }
}
