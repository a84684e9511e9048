/*
 * Loads a NativeAd after the same id checks as the banner and exposes its texts and icon through
 * nativeAd(), which every getter reads. attachViews then ties the ad's click tracking to the
 * clickable view before calling show2.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.smaato.soma.AdListener;
import com.smaato.soma.nativead.NativeAd;

import java.util.List;

/**
 * Smaato's native ad (type 114, the native ad of network "a11"): a NativeAd requested as
 * SmaatoBannerAd requests its banner; a tap on the clickable view is its click.
 */
public final class SmaatoLeaderboardAd extends AdBase implements ImageAd {
    public final Context context;
    public final AdTypes.AdConfig options;

    public SmaatoLeaderboardAd(Context context, AdTypes.AdConfig options) {
        super(options);
        this.context = context.getApplicationContext();
        this.options = options;
    }

    @Override
    public int getAdType() {
        return 114;
    }

    /**
     * Returns null until a NativeAd has loaded, so every getter returns null before then instead
     * of throwing.
     */
    private NativeAd nativeAd() {
        return loadedObject instanceof NativeAd ? (NativeAd) loadedObject : null;
    }

    @Override
    public String getTitle() {
        NativeAd ad = nativeAd();
        return ad != null ? ad.getTitle() : null;
    }

    @Override
    public String getBody() {
        NativeAd ad = nativeAd();
        // The body comes from the ad's text.
        return ad != null ? ad.getText() : null;
    }

    @Override
    public String getAdCallToAction() {
        NativeAd ad = nativeAd();
        return ad != null ? ad.getCallToAction() : null;
    }

    @Override
    public Drawable getIcon() {
        NativeAd ad = nativeAd();
        return ad != null ? ad.getIcon() : null;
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
        // The ad is made before load so the callbacks can pass this same object to onLoaded or
        // destroy it.
        final NativeAd ad = new NativeAd();
        ad.load(options.numericId, adSpaceId, new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(ad);
            }

            @Override
            public void onAdFailed(String error) {
                // A failed ad is destroyed before the failure is reported.
                ad.destroy();
                onLoadFailed(error);
            }

            @Override
            public void onAdClicked() {
                handleClick();
            }
        });
    }

    @Override
    public void doShow(Object obj) {
        // Objects of any other type are ignored.
        if (obj instanceof NativeAd) {
            ((NativeAd) obj).destroy();
        }
    }

    @Override
    public void attachViews(View view, View view2, List<? extends View> list, AdViewHolder adViewHolder) {
        super.attachViews(view, view2, list, adViewHolder);
        NativeAd ad = nativeAd();
        // The click is registered only when both the ad and view2 exist; show2 is called either
        // way.
        if (ad != null && view2 != null) {
            ad.registerClick(view2);
        }
        show2();
    }
}
