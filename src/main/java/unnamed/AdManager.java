/*
 * Keeps one process-wide string-keyed store of ads, ad holders and request builders, and runs ad
 * requests through it. requestAd builds a cache key from the builder. It hands back a still-valid
 * cached ad when a load listener is waiting, and otherwise fills an AdHolder with the builder's
 * ads and starts it loading. The builder is then stored under the same key prefixed with
 * "request_", and remove and clearRequestListener drop that entry later. isReady, remove and
 * putCache evict entries and pass them to release, which destroys ads and empties holders.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.absbase.ui.AdActivity;
import com.android.absbase.ui.activity.DialogSuggestActivity;
import com.android.absbase.ui.activity.SplashSuggestActivity;
import com.android.absbase.ui.activity.SuggestActivity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdManager {
    public static final AdManager EMPTY = null;
    /**
     * Shared instance created in the static initializer; requestAd uses this instance's cache for
     * reuse even when it is called on another AdManager.
     */
    public static final AdManager instance;
    /**
     * Values may be AdBase, AdHolder or AdRequestBuilder objects, so the methods here check the
     * type before they use an entry.
     */
    public final AdStore cache = new AdStore();

    static {
        instance = new AdManager();
    }

    /**
     * A string is first looked up as a cache key and an AdHolder is unwrapped to its ad; a missing
     * key, a holder with no ad or any other type gives 0. Example: a key mapped to a holder whose
     * ad has type 3 returns 3.
     */
    public static final int getWeight(Object obj) {
        if (obj instanceof String) {
            obj = AdManager.instance.cache.get((String) obj);
        }
        if (obj instanceof AdBase) {
            return ((AdBase) obj).getType();
        }
        if (obj instanceof AdHolder) {
            obj = ((AdHolder) obj).ad;
        }
        return obj != null && obj instanceof AdBase ? ((AdBase) obj).getType() : 0;
    }

    /**
     * The creator registry is asked first, then the four library ad and suggestion activity
     * classes are checked.
     */
    public static final boolean isAdOrSuggestActivity(Activity activity) {
        return AdRequestBuilder.creatorRegistry.isAdActivity(activity) || activity instanceof AdActivity
                || activity instanceof SuggestActivity || activity instanceof SplashSuggestActivity
                || activity instanceof DialogSuggestActivity;
    }

    /**
     * Bit 2 of input forces the validity check: input 3 gives 3 & 2 = 2, so remove gets true,
     * while input 1 passes checkValidity through unchanged.
     */
    public static void removeDefault(AdManager manager, String objectKey, boolean checkValidity, int input) {
        manager.remove(objectKey, (input & 2) != 0 ? true : checkValidity);
    }

    /**
     * An AdHolder counts through the ad it holds, so a holder with no ad is not ready. An invalid
     * AdBase is evicted and released here, so asking can shrink the cache.
     */
    public final boolean isReady(String objectKey) {
        if (objectKey == null || objectKey.length() == 0) {
            return false;
        }
        if (this.cache.objects.containsKey(objectKey)) {
            Object obj = this.cache.get(objectKey);
            if (obj != null && obj instanceof AdHolder) {
                obj = ((AdHolder) obj).ad;
            }
            if (obj == null) {
                return false;
            }
            if (obj instanceof AdBase && !((AdBase) obj).isValid()) {
                this.cache.remove(objectKey);
                this.release(obj);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A holder has its ad destroyed and its ad, listener, config and ad table cleared, then the
     * unwrapped ad goes through the AdBase branch; null and other types, such as request builders,
     * are left alone.
     */
    public final void release(Object cached) {
        if (cached == null) {
            return;
        }
        if (cached instanceof AdHolder) {
            AdHolder holder = ((AdHolder) cached);
            AdBase ad = holder.ad;
            if (ad != null) {
                ad.destroy2();
            }
            holder.ad = null;
            holder.listener = null;
            holder.config = null;
            holder.ads.clear();
            cached = ad;
        }
        if (cached instanceof AdBase) {
            ((AdBase) cached).debugCheck();
            ((AdBase) cached).destroy2();
        }
    }

    /** Same as requestAd. */
    public final String load(Context context, AdRequestBuilder builder) {
        return requestAd(context, builder);
    }

    /** Drops the ad cached under key and releases it (see remove). */
    public final void release(String key) {
        remove(key, false);
    }

    /**
     * Returns the builder's mediationId, which is also the cache key for the load. With an empty
     * unit id only onError runs and no key is built, so the value returned is whatever mediationId
     * the builder already had.
     */
    public final String requestAd(Context contextOf, AdRequestBuilder builder) {
        String unitId = builder.virtualUnitId;
        if (unitId == null || unitId.length() == 0) {
            AdListener3 adListener = builder.loadListener;
            if (adListener != null) {
                adListener.onError("unit id is null");
            }
        } else {
            // Example: customData "c", unit "u", mode 1 and segment "s" give "c_u_1_s"; a null
            // customData becomes the text "null".
            String cacheKey = "" + builder.customData + "_" + builder.virtualUnitId + "_" + builder.adMode;
            String string = builder.segment;
            if (!(string == null || string.length() == 0)) {
                cacheKey += "_" + builder.segment;
            }

            builder.mediationId = cacheKey;
            RequestCallback callback = new RequestCallback(builder);

            AdManager manager = instance;
            boolean served = false;
            Object cached = manager.getCached(cacheKey);
            // A valid cached AdBase is reused only when a load listener can receive it, and its
            // listener is rerouted through the new callback. Any other cached entry, including an
            // earlier holder or an invalid ad, is removed and released before a fresh load.
            if (cached != null) {
                if (cached instanceof AdBase) {
                    AdBase cachedAd = (AdBase) cached;
                    if (cachedAd.isValid()) {
                        cachedAd.listener = new ForwardingAdListener(cachedAd, callback);
                        AdListener3 adListener = builder.loadListener;
                        if (adListener != null) {
                            adListener.onAdLoaded((Ad2) cached);
                            served = true;
                        }
                    }
                }
                if (!served) {
                    manager.remove(builder.mediationId, false);
                }
            }

            if (!served) {
                AdHolder adHolder = new AdHolder(builder.virtualUnitId);
                // Copies, in insertion order, the entries whose type key is not in enabledTypes;
                // only these ads are wired to the holder and loaded.
                if (builder.adsByType.size() > 0) {
                    Map adsByType = builder.adsByType;
                    Map adsClone = new LinkedHashMap();

                    for (Object item : adsByType.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        if (!builder.enabledTypes.contains(entry.getKey())) {
                            adsClone.put(entry.getKey(), entry.getValue());
                        }
                    }

                    Collection adsList = adsClone.values();

                    for (Object item : adsList) {
                        Ad2 ad = (Ad2) item;
                        if (ad instanceof AdBase) {
                            AdBase adBase = (AdBase) ad;
                            adBase.listener = adHolder;
                            adBase.mediaId = builder.customData;
                            // A timestamp of zero or less keeps the ad's own timeout.
                            long ajustTimeOutsInMillis = builder.timestamp;
                            if (ajustTimeOutsInMillis > 0L) {
                                adBase.timeoutMillis = ajustTimeOutsInMillis;
                            }
                        }
                    }

                    if (!adsList.isEmpty()) {
                        for (Object item : adsList) {
                            Ad2 advertisement = (Ad2) item;
                            if (advertisement != null) {
                                adHolder.ads.put(advertisement.getType(), advertisement);
                            }
                        }
                    }
                }

                adHolder.listener = callback;
                String adUnitId = adHolder.unitId;
                // Loading starts only for a non-empty unit id, but the request event below is
                // reported either way.
                if (adUnitId != null && !(adUnitId.length() == 0)) {
                    adHolder.log = new StringBuilder();
                    AdProvider provider = AdProviderRegistry.provider;
                    adHolder.config = provider != null ? provider.getConfig(adUnitId) : null;
                    adHolder.load();

                    AdListener3 adListener3 = adHolder.listener;
                    if (adListener3 != null) {
                        adListener3.onAdRequested();
                    }
                } else {
                    AppEnvironment.INSTANCE.isDebuggable();
                }

                System.currentTimeMillis();

                AdRequestBuilder.Companion.reportAdEvent(
                        AdRequestBuilder.Companion,
                        builder.virtualUnitId,
                        "request",
                        null
                );
            }
        }

        // Runs on every path, reuse included: a builder stored earlier under "request_" + key
        // first loses its load listener, then this builder takes its place. That entry is already
        // gone, so putCache has nothing to release.
        String mediationId = builder.mediationId;
        if (mediationId != null && mediationId.length() != 0) {
            String requestKey = "request_" + mediationId;
            this.clearRequestListener(requestKey);
            this.putCache(requestKey, builder);
        }

        return mediationId;
    }

    /**
     * A holder or builder stored under the key throws in debuggable builds and gives null
     * otherwise.
     */
    public final AdBase getAd(String objectKey) {
        if (TextUtils.isEmpty(objectKey)) {
            return null;
        }

        Object low = this.cache.get(objectKey);
        if (low != null) {
            if (low instanceof AdBase) {
                return (AdBase) low;
            }
            if (AppEnvironment.INSTANCE.isDebuggable()) {
                throw new RuntimeException("type error:" + low.getClass().getName());
            }
            return null;
        }

        return null;
    }

    /**
     * The previous value is released unless it is the same object being stored.
     */
    public final void putCache(String objectKey, Object object) {
        if (!TextUtils.isEmpty(objectKey)) {
            Object ob = this.cache.remove(objectKey);
            if (ob != null && ob != object) {
                this.release(ob);
            }
            this.cache.objects.put(objectKey, object);
        }
    }

    /**
     * Other removed values are dropped without release.
     */
    public final void clearRequestListener(String objectKey) {
        if (!TextUtils.isEmpty(objectKey)) {
            Object ob = this.cache.remove(objectKey);
            if (ob instanceof AdRequestBuilder) {
                ((AdRequestBuilder) ob).loadListener = null;
            }
        }
    }

    public final Object getCached(String objectKey) {
        return TextUtils.isEmpty(objectKey) ? null : this.cache.get(objectKey);
    }

    /**
     * The matching "request_" builder entry is always dropped, even when the ad is kept.
     */
    public final void remove(String objectKey, boolean isAdCompatible) {
        if (objectKey == null || objectKey.length() == 0) {
            return;
        }
        // a valid ad that was not shown yet is kept when validity is checked
        boolean shouldRelease = true;
        if (isAdCompatible) {
            Object obj = this.cache.get(objectKey);
            if (obj instanceof AdBase) {
                AdBase ad = (AdBase) obj;
                if (!ad.shown && ad.isValid()) {
                    shouldRelease = false;
                }
            }
        }
        if (shouldRelease) {
            // The removed value is null when the key was absent, and release ignores null.
            this.release(this.cache.remove(objectKey));
        }

        this.clearRequestListener("request_" + objectKey);
    }
}
