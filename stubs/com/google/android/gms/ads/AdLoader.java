// Stand-in for Google Mobile Ads (play-services-ads): the members this app calls. Play services
// are not on this machine, so a request is answered by standin.StandInFill (a placeholder ad, or
// no fill for a unit it lists) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.StandInNativeAds;

import standin.StandInFill;

/** Loads one native ad of the unit: a placeholder in the newest format asked for, or no fill. */
public final class AdLoader {
    private final Builder builder;

    AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored here, so its settings do not affect fill.
     */
    public void loadAd(PublisherAdRequest request) {
        load();
    }

    public void loadAd(AdRequest request) {
        load();
    }

    private void load() {
        final Builder b = builder;
        StandInFill.answer(new Runnable() {
            @Override
            public void run() {
                AdListener listener = b.adListener;
                if (!StandInFill.fills(b.unitId)) {
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                if (b.unified != null) {
                    b.unified.onUnifiedNativeAdLoaded(StandInNativeAds.unified());
                } else if (b.appInstall != null) {
                    b.appInstall.onAppInstallAdLoaded(StandInNativeAds.appInstall());
                } else if (b.content != null) {
                    b.content.onContentAdLoaded(StandInNativeAds.content());
                } else {
                    if (listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public static final class Builder {
        final Context context;
        final String unitId;
        AdListener adListener;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unified;
        NativeAppInstallAd.OnAppInstallAdLoadedListener appInstall;
        NativeContentAd.OnContentAdLoadedListener content;

        public Builder(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener l) {
            content = l;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener l) {
            appInstall = l;
            return this;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            unified = l;
            return this;
        }

        /**
         * The options are ignored here; the placeholder ad is the same whatever is set.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
