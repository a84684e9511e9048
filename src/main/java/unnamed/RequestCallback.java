/*
 * Passes each ad event to builder.loadListener, which is read again on every event, so a listener
 * that is swapped or cleared mid-request takes effect at once. Fill, error, show and click are
 * also reported with the builder's virtual unit id and the ad's type. Close, reward and other
 * events are only passed on.
 */
package unnamed;

/**
 * Passes the events of one AdManager request on to the listener its builder holds at that time
 * (AdManager drops that listener when a newer request of the same key comes), files the filled
 * ad under the request's key, and reports each step.
 */
public final class RequestCallback implements AdListener3 {
    public final AdRequestBuilder builder;

    public RequestCallback(AdRequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * The ad type is sent as null when there is no ad, as for errors.
     */
    private void report(String action, Ad2 ad) {
        AdRequestBuilder.Companion.reportAdEvent(AdRequestBuilder.Companion, this.builder.virtualUnitId, action,
                ad != null ? Integer.valueOf(ad.getAdType()) : null);
    }

    @Override
    public void onRequest() {
        // Read into a local once, so the null check and the call use the same listener even if the
        // field changes between them.
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onRequest();
        }
    }

    @Override
    public void onFill(Ad2 ad) {
        String key = this.builder.mediationId;
        // A null or empty mediation id gives no cache key, so the ad is not cached but is still
        // passed on. Caching comes before reporting and passing on, so the ad is already filed
        // when the listener hears of it.
        if (key != null && key.length() != 0) {
            AdManager.instance.putCache(key, ad);
        }
        report("fill", ad);
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onFill(ad);
        }
    }

    @Override
    public void onError(String error) {
        report("error", null);
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onError(error);
        }
    }

    @Override
    public void onShow(Ad2 ad) {
        report("show", ad);
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onShow(ad);
        }
    }

    @Override
    public void onClick(Ad2 ad) {
        report("click", ad);
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onClick(ad);
        }
    }

    @Override
    public void onClosed(Ad2 ad) {
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onClosed(ad);
        }
    }

    @Override
    public void onRewarded(Ad2 ad, String type, int amount) {
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onRewarded(ad, type, amount);
        }
    }

    @Override
    public void onEvent(Ad2 ad, String type, int code) {
        AdListener3 l = this.builder.loadListener;
        if (l != null) {
            l.onEvent(ad, type, code);
        }
    }
}
