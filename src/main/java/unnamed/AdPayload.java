/*
 * Holds one parsed ad response: its format, type, native ad, creatives, tracking URLs, keyed item
 * lists and keyed fields. Getters read fixed integer keys (fields 2, 3 and 12, items 1 and 3) and
 * return the first entry's text, or null when nothing is stored there. addItem groups items under
 * their own key, so the getters see the earliest item added for a key. getTrackingUrls and getUrls
 * create their backing list when it is null, so after either call that field is no longer null.
 */
package unnamed;

import com.facebook.ads.NativeAd;
import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.mediation.CSMAdFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AdPayload {

    public CSMAdFormat format;
    public String adType;
    public NativeAd nativeAd;
    public List<AdCreative> creatives = new ArrayList<>();
    public List<AdTrackingUrl> trackingUrls;
    public Map<Integer, List<AdItem>> itemsByKey = new HashMap<>();
    public Vector<String> urls;
    public Map<Integer, StatusException> fieldsByKey = new HashMap<>();

    public String getPrimaryValue() {
        StatusException statusException = getField(2);
        // Returns null when no field is stored under key 2, otherwise that field's message.
        return statusException == null ? null : statusException.message;
    }

    public StatusException getField(int key) {
        return fieldsByKey.get(key);
    }

    public String getItemValue3() {
        List<AdItem> adItems = itemsByKey.get(3);
        return Threads.ฦบ(adItems) ? null : adItems.get(0).value;
    }

    public float getFloatField() {
        StatusException field = getField(3);
        if (field != null) {
            try {
                // A message of "1.5" gives 1.5f. A non-numeric message is logged and falls through
                // to 0, the same result as a missing field.
                return Float.parseFloat(field.message);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getCreativeUrl() {
        return Threads.ฦบ(creatives)?null:creatives.get(0).url;
    }

    public Vector<String> getTrackingUrls() {
        Vector<String> vector = new Vector<>();
        if (trackingUrls == null) {
            // This assigns an empty list to the field itself, so the null check succeeds only on
            // the first call.
            trackingUrls = new ArrayList<>();
        }
        for (AdTrackingUrl adTrackingUrl : trackingUrls) {
            // Only entries of type 1 are kept, in list order. A caller gets a new Vector each
            // time, which is not the stored urls field.
            if (adTrackingUrl.type == 1 && !Threads.ดณ(adTrackingUrl.url)) {
                vector.add(adTrackingUrl.url);
            }
        }
        return vector;
    }

    public void addItem(AdItem adItem) {
        // Items that share a key are appended to the existing list in arrival order, and an item
        // with a new key starts a one-element list.
        if (itemsByKey.containsKey(adItem.key)) {
            itemsByKey.get(adItem.key).add(adItem);
            return;
        }
        ArrayList<AdItem> adItems = new ArrayList<>();
        adItems.add(adItem);
        itemsByKey.put(adItem.key, adItems);
    }

    public Vector<String> getUrls() {
        if (urls == null) {
            urls = new Vector<>();
        }
        return urls;
    }

    public String getItemValue1() {
        List<AdItem> adItems = itemsByKey.get(1);
        return Threads.ฦบ(adItems) ? null : adItems.get(0).value;
    }

    public String getSecondaryValue() {
        StatusException statusException = getField(12);
        return statusException == null ? null : statusException.message;
    }

}
