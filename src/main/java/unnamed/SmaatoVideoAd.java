/*
 * Reuses SmaatoInterstitialAd's loading, callbacks and show, changing only the reported type and
 * the ad object.
 */
package unnamed;

import android.content.Context;

import com.smaato.soma.interstitial.Interstitial;

/**
 * Smaato's rewarded video (type 115 of network "a11"), a SmaatoVideoView requested and shown as
 * SmaatoInterstitialAd does its interstitial; it plays once, on the network's screen, and a
 * finished video gives the reward.
 */
public final class SmaatoVideoAd extends SmaatoInterstitialAd {

    public SmaatoVideoAd(Context context, AdTypes.AdConfig options) {
        super(context, options);
    }

    @Override
    public int getAdType() {
        return 115;
    }

    @Override
    protected Interstitial createAd() {
        // Each load gets a new SmaatoVideoView, which the parent's load and show use as an
        // Interstitial.
        return new SmaatoVideoView(context);
    }
}
