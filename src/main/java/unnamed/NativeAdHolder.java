/*
 * Wraps one ad that the constructors take from the AdManager singleton, together with its view,
 * load and destroy flags, and a listener that is told when the ad is refreshed. The key set with
 * setAd is what reset removes from AdManager before it notifies the listener. Equality is checked
 * by key first, then by ad identity, then field by field for two ImageAd instances.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class NativeAdHolder {

    public String adUnitId = null;
    public AdBase adContent;
    public View adView;
    public boolean loaded;
    public boolean destroyed;
    public RefreshListener listener;

    public NativeAdHolder() {
        this(null, 1);
    }

    // Neither argument is stored; adUnitId keeps its initial null.
    public NativeAdHolder(String adUnitId, int defaultsMask) {
        AdManager adManager = AdManager.instance;
        adContent = adManager.getAd(null);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NativeAdHolder)) {
            return false;
        }
        NativeAdHolder ad = (NativeAdHolder) obj;
        // A shared key counts only when it is non-null, so two holders with null keys fall through
        // to the ad comparison.
        if (Checks.areEqual(ad.adUnitId, adUnitId) && adUnitId != null) {
            return true;
        }
        if (ad.adContent == null) {
            return false;
        }
        AdManager adManager = AdManager.instance;
        if (ad.adContent == adContent) {
            return true;
        }
        if (adContent == null) {
            return false;
        }
        if (ad.adContent == adContent) {
            return true;
        }
        // Distinct ImageAd objects still match when title, body, call to action, advertiser and
        // image URL are all equal under TextUtils.equals, where two nulls count as equal.
        if (adContent instanceof ImageAd && ad.adContent instanceof ImageAd) {
            ImageAd ia1 = (ImageAd) ad.adContent;
            ImageAd ia2 = (ImageAd) adContent;
            boolean titleEquals = TextUtils.equals(ia1.getTitle(), ia2.getTitle());
            boolean bodyEquals = TextUtils.equals(ia1.getBody(), ia2.getBody());
            boolean ctaEquals = TextUtils.equals(ia1.getAdCallToAction(),
                    ia2.getAdCallToAction());
            boolean albumEquals = TextUtils.equals(ia1.getAdvertiser(), ia2.getAdvertiser());
            boolean urlEquals = TextUtils.equals(ia1.getImageUrl(), ia2.getImageUrl());

            return titleEquals && bodyEquals && ctaEquals && albumEquals && urlEquals;
        }
        return false;
    }



    /** The key of the holder's ad in AdManager (the history screen's name for adUnitId). */
    public String getAd() {
        return adUnitId;
    }

    public void setAd(String key) {
        adUnitId = key;
    }

    public final void reset() {
        AdManager adManager = AdManager.instance;
        // The ad is removed first, so the listener runs after the removal.
        adManager.remove(adUnitId, false);
        notifyRefresh();
    }

    public final void notifyRefresh() {
        if (listener != null) {
            listener.onAdRefresh();
        }
    }

    public interface RefreshListener {
        void onAdRefresh();
    }
}
