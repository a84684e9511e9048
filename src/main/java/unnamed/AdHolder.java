/*
 * Runs a waterfall over one request's ads. load builds the try order from config, and loadNext
 * starts one ad at a time. Each error moves on to the next ad, until one fills or the order runs
 * out. The holder is each ad's listener, so ad callbacks return here; only the current ad's first
 * fill is taken. After a fill, show, click, close and reward go on to listener with the filled ad
 * attached; before a fill they are dropped.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * One request of a unit: the ads of each network type that may fill it, tried one after the
 * other in the order the unit's config gives (best first) until one fills. Each ad reports to
 * this holder; the holder passes the filled ad's events on to listener.
 */
public final class AdHolder implements AdListener {
    public final String unitId;
    /** The ads of the request by type code. */
    public final LinkedHashMap<Integer, Ad2> ads = new LinkedHashMap<>();
    /** The unit's network order from the AdProvider; null when the provider has none. */
    public List<AdUnitItem> config;
    public AdListener3 listener;
    /** The ad that filled; null until one does. */
    public AdBase ad;
    /** What each try did, for the log. */
    public StringBuilder log;

    /**
     * The tries of the current load, rebuilt by each load call; next is the index of the item to
     * start next.
     */
    private final ArrayList<AdUnitItem> order = new ArrayList<>();
    private int next;
    /**
     * The ad started last; a fill from any other ad is ignored.
     */
    private AdBase current;

    public AdHolder(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Starts the first try. The order is the config's, keeping only the types this request has
     * an ad for; a request with nothing to try fails at once.
     */
    public void load() {
        // Resetting order and next lets load start over; ad stays set, so a holder that already
        // filled ignores later fills and errors.
        this.order.clear();
        this.next = 0;
        List<AdUnitItem> items = this.config;
        if (items != null) {
            for (AdUnitItem item : items) {
                // Items with no ad for their type, or an Ad2 that is not an AdBase, are skipped.
                // With config types 20, 21 and 60 and ads only for 20 and 60, the order is 20 then
                // 60.
                if (item != null && this.ads.get(item.type) instanceof AdBase) {
                    this.order.add(item);
                }
            }
        }
        // A null config and a config whose types all lack an ad both end here.
        if (this.order.isEmpty()) {
            fail("no ad for unit " + this.unitId);
            return;
        }
        loadNext("");
    }

    private void loadNext(String lastError) {
        // Past the end, the request fails with the last ad's error text; if that text is empty,
        // fail turns it into "no fill".
        if (this.next >= this.order.size()) {
            fail(lastError);
            return;
        }
        // next advances before the load starts, so an error reported during load2 itself moves on
        // to the following item, not the same one.
        AdUnitItem item = this.order.get(this.next++);
        AdBase ad = (AdBase) this.ads.get(item.type);
        // current is set before load2, since an ad may report a fill during that call.
        this.current = ad;
        if (this.log != null) {
            // Each try appends "type:id ", then its outcome, e.g. "20:someUnit error ..." and
            // finally "fill 60".
            this.log.append(item.type).append(':').append(item.id).append(' ');
        }
        ad.load2(item.id);
    }

    private void fail(String error) {
        AdListener3 l = this.listener;
        if (l != null) {
            // A null or empty error becomes "no fill"; without a listener nothing is reported.
            l.onError(error == null || error.length() == 0 ? "no fill" : error);
        }
    }

    // ---- the events of the ad being tried, or of the one that filled ----

    @Override
    public void onRequest() {
    }

    @Override
    public void onFill(Ad2 filled) {
        // A late fill from an earlier try, or a second fill, is dropped, so listener hears onFill
        // at most once per holder.
        if (filled != this.current || this.ad != null) {
            return;
        }
        this.ad = (AdBase) filled;
        if (this.log != null) {
            this.log.append("fill ").append(filled.getAdType());
        }
        // The ads not tried are not needed any more.
        for (Ad2 other : this.ads.values()) {
            // Only ads still reporting to this holder are detached; an ad whose listener is
            // something else keeps it.
            if (other != filled && other instanceof AdBase && ((AdBase) other).listener == this) {
                ((AdBase) other).listener = null;
            }
        }
        AdListener3 l = this.listener;
        if (l != null) {
            l.onFill(filled);
        }
    }

    @Override
    public void onError(String error) {
        // After a fill, no error restarts the waterfall, whether it comes from the filled ad or
        // from an old try.
        if (this.ad != null) {
            return;
        }
        if (this.log != null) {
            this.log.append("error ").append(error).append(' ');
        }
        loadNext(error);
    }

    @Override
    public void onShow() {
        AdListener3 l = this.listener;
        // These events carry no sender, so each is credited to the filled ad; any that arrive
        // before a fill are dropped.
        if (l != null && this.ad != null) {
            l.onShow(this.ad);
        }
    }

    @Override
    public void onClick() {
        AdListener3 l = this.listener;
        if (l != null && this.ad != null) {
            l.onClick(this.ad);
        }
    }

    @Override
    public void onClosed() {
        AdListener3 l = this.listener;
        if (l != null && this.ad != null) {
            l.onClosed(this.ad);
        }
    }

    @Override
    public void onRewarded(String type, int amount) {
        AdListener3 l = this.listener;
        if (l != null && this.ad != null) {
            l.onRewarded(this.ad, type, amount);
        }
    }
}
