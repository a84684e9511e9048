/*
 * Loads an Interstitial and shows it on request. doLoad checks the ids as the banner does, then
 * maps the SDK's loaded, failed, clicked, shown, rewarded and closed callbacks onto AdBase calls.
 * show later plays the loaded ad on the main thread. Subclasses change only the ad object, through
 * createAd.
 */
package unnamed;

import android.content.Context;

import com.smaato.soma.AdListener;
import com.smaato.soma.interstitial.Interstitial;

/**
 * Smaato's interstitial (type 113 of network "a11"), requested as SmaatoBannerAd requests its
 * banner; it shows once, on the network's screen.
 */
public class SmaatoInterstitialAd extends AdBase implements AdShowable {
    public final Context context;
    public final AdTypes.AdConfig options;

    public SmaatoInterstitialAd(Context context, AdTypes.AdConfig options) {
        super(options);
        this.context = context.getApplicationContext();
        this.options = options;
    }

    @Override
    public int getAdType() {
        return 113;
    }

    @Override
    public void doLoad() {
        if (options.numericId == -1) {
            onLoadFailed("not publisherId");
            return;
        }
        Long adSpaceId = AdTypes.parseId(unitId);
        if (adSpaceId == null) {
            onLoadFailed("unitId not long");
            return;
        }
        // createAd is called once per load, so each load gets a fresh ad object.
        final Interstitial interstitial = createAd();
        interstitial.load(options.numericId, adSpaceId, new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(interstitial);
            }

            @Override
            public void onAdFailed(String error) {
                onLoadFailed(error);
            }

            @Override
            public void onAdClicked() {
                handleClick();
            }

            @Override
            public void onAdShown() {
                show2();
            }

            @Override
            public void onRewarded() {
                // Every reward is passed on with an empty name and an amount of 1.
                onRewarded2("", 1);
            }

            @Override
            public void onAdClosed() {
                onClosed();
            }
        });
    }

    /** The SDK's ad this class requests and shows; the video ad requests its video here. */
    protected Interstitial createAd() {
        return new Interstitial(context);
    }

    @Override
    public void show() {
        // loadedObject is read once into a local, so the posted task shows the ad checked here
        // even if the field changes before the task runs.
        final Object loaded = this.loadedObject;
        // A loaded object of another type, an invalid ad, or a state other than 3 makes show do
        // nothing.
        if (loaded instanceof Interstitial && isValid() && state == 3) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ((Interstitial) loaded).show();
                }
            });
        }
    }

    @Override
    public void doShow(Object obj) {
    }
}
