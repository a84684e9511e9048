/*
 * Loads per-unit ad priority lists from the priority strategy path on a host, with a raw resource
 * as the default data source. Responses are parsed into a map from trimmed unit id to AdUnitItem
 * lists, stored in unitAds, and each parse posts a Unit to liveData. When initialData is
 * non-empty, load results also create and update an AdUnitRepository cache. While the loader's
 * state field equals 3, lookups read that cache; otherwise they read the map. Load results and
 * ticks are forwarded to listener when it is set.
 */
package unnamed;

import kotlin.Unit;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.mopub.volley.toolbox.Threads;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PriorityAdLoader extends BaseAdLoader implements BaseAdLoader.CacheListener, AdProvider {
    public static final String TAG = PriorityAdLoader.class.getName();
    /**
     * Raw resource id read by loadDefaultData and given to the cache's status sync.
     */
    public final int defaultRawId;
    /**
     * When null or empty, onLoadResult neither creates nor updates the cache.
     */
    public final String initialData;
    public final String productPlatform;
    public final String productType;
    /**
     * Gets a Unit each time parseResponse replaces the map or the cache's observer fires.
     */
    public MutableLiveData<Unit> liveData;
    /**
     * Created on the first load result that has non-empty initialData. It is read by lookups only
     * while state is 3.
     */
    public AdUnitRepository cache;
    /**
     * Replaced as a whole by every parseResponse call. Its keys are unit ids with surrounding
     * whitespace removed.
     */
    public Map<String, ? extends ArrayList<AdUnitItem>> unitAds;
    public CacheListener listener;

    public PriorityAdLoader(String host, String productType, String productPlatform, int defaultRawId, String str) {
        super("apxxxxx", JsonUtilsKt.joinPath(host, "/api/strategy/ad/priority"), null, 0L, false, 28);
        RuntimeChecks.checkParameterNotNull(host, "host");
        RuntimeChecks.checkParameterNotNull(productType, "productType");
        RuntimeChecks.checkParameterNotNull(productPlatform, "productPlatform");
        this.productType = productType;
        this.productPlatform = productPlatform;
        this.defaultRawId = defaultRawId;
        this.initialData = str;
        this.liveData = new MutableLiveData<>();
        RuntimeChecks.checkParameterNotNull(this, "remoteListener");
        // When the check passes, the loader becomes its own remoteListener and listener stays
        // null; otherwise listener is set to the loader itself.
        if (RuntimeChecks.areEqual(this, this)) {
            RuntimeChecks.checkParameterNotNull(this, "remoteListener");
            this.remoteListener = this;
        } else {
            this.listener = this;
        }
    }

    @Override
    public void onLoadResult(CacheEvent fragmentResult) {
        CacheListener cacheListener;
        if (!(this.listener == null || (cacheListener = this.listener) == null)) {
            cacheListener.onLoadResult(fragmentResult);
        }
        String str = this.initialData;
        if (!(str == null || str.length() == 0)) {
            String.valueOf(fragmentResult);
            AdUnitRepository adUnitRepository = this.cache;
            // On first use the cache is built and observed so that its changes post a Unit to
            // liveData. It is then given the raw id and initial data for status sync, and its
            // syncEnabled flag is switched off. Later events reuse this cache.
            if (adUnitRepository == null) {
                adUnitRepository = new AdUnitRepository();
                this.cache = adUnitRepository;
                adUnitRepository.observe(new Observer() {
                    @Override
                    public void onChanged(Object obj) {
                        Unit unit = (Unit) obj;
                        PriorityAdLoader.this.liveData.postValue(Unit.INSTANCE);
                    }
                }, null);
                adUnitRepository.scheduleStatusSync(this.defaultRawId, this.initialData);
                adUnitRepository.syncEnabled = false;
            }
            int i = AdUnitRepository.KIND_NONE;
            // Every qualifying load result, not only the first, moves the cache from its current
            // state to state 3 with the flag true.
            adUnitRepository.updateState(adUnitRepository.currentState, 3, true);
        }
    }

    @Override
    public Map<String, Object> buildRequestParams() {
        AttributionRegistry attributionRegistry = AttributionRegistry.INSTANCE;
        String sourceKey = AttributionRegistry.sourceProvider.getSourceKey();
        int version = AppEnvironment.INSTANCE.getVersionCode();
        AppInstallTracker appInstallTracker = AppInstallTracker.INSTANCE;
        // installDay counts whole days since first install plus one, so the install day itself is
        // day 1. For example, 36 hours after install gives 1 truncated day plus 1, which is 2.
        int i = (int) ((System.currentTimeMillis() - AppInstallTracker.firstInstallTime) / 86400000L) + 1;
        long j = AppInstallTracker.lastUpdateTime;
        ValueResolver valueResolver = ValueResolver.INSTANCE;
        String resolveValue = ValueResolver.resolveValue();
        // A missing country code is sent as an empty string instead of null.
        if (resolveValue == null) {
            resolveValue = "";
        }
        return CollectionUtils.mapOf(new Pair("productType", this.productType), new Pair("productNo", AppEnvironment.INSTANCE.getPackageName()), new Pair("productPlatform", this.productPlatform), new Pair("sourceKey", sourceKey), new Pair("version", Integer.valueOf(version)), new Pair("sdkVersion", 1), new Pair("installDay", Integer.valueOf(i)), new Pair("installDate", Long.valueOf(j)), new Pair("countryCode", resolveValue));
    }

    @Override
    public void onTick(long j) {
        CacheListener cacheListener;
        if (!(this.listener == null || (cacheListener = this.listener) == null)) {
            cacheListener.onTick(j);
        }
    }

    @Override
    public String loadDefaultData() {
        String str = null;
        try {
            Context context = AppEnvironment.appContext;
            RuntimeChecks.checkNotNull(context);
            InputStream openRawResource = context.getResources().openRawResource(this.defaultRawId);
            RuntimeChecks.checkExpressionNotNull(openRawResource, "App.getContext().resourc\u2026RawResource(defaultRawId)");
            str = new String(Threads.ถม(openRawResource), java.nio.charset.StandardCharsets.UTF_8);
            return str;
        } catch (Exception e) {
            // On failure str has not been assigned yet, so the method returns null after building
            // this message.
            StringUtils3.newBuilder("load default data [").append(this.defaultRawId).append("] error: ").append(e).toString();

        }
        return str;
    }

    @Override
    public String parseResponse(String str, boolean z) {
        RuntimeChecks.checkParameterNotNull(str, "data");
        boolean startsWithBrace = StringUtils.startsWith(StringUtils.trim(str).toString(), "{", false, 2);
        if (!startsWithBrace) {
            String substring = str.substring(2, str.length() - 2);
            RuntimeChecks.checkExpressionNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            str = DataDecoder.decode(substring);
        }
        HashMap hashMap = new HashMap();
        try {
            // Each top-level key whose value is an array becomes a map entry, and keys with
            // non-array values are skipped. Array elements for which AdUnitItem.fromJson returns
            // null are left out of the list.
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                JSONArray optJSONArray = jSONObject.optJSONArray(next);
                if (optJSONArray != null) {
                    ArrayList arrayList = new ArrayList();
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        AdUnitItem adUnitItem = AdUnitItem.fromJson(optJSONArray.optJSONObject(i));
                        if (adUnitItem != null) {
                            arrayList.add(adUnitItem);
                        }
                    }
                    Threads.พนล(arrayList);
                    RuntimeChecks.checkExpressionNotNull(next, "key");
                    // trim whitespace from both ends of the key
                    int length2 = next.length() - 1;
                    boolean z2 = false;
                    int i2 = 0;
                    while (i2 <= length2) {
                        boolean b = next.charAt(!z2 ? i2 : length2) <= ' ';
                        if (!z2) {
                            if (!b) {
                                z2 = true;
                            } else {
                                i2++;
                            }
                        } else if (!b) {
                            break;
                        } else {
                            length2--;
                        }
                    }
                    // Keys that trim to the same text overwrite each other, so only one of their
                    // lists is kept.
                    hashMap.put(next.subSequence(i2, length2 + 1).toString(), arrayList);
                }
            }
        } catch (Throwable th) {
            // A parse error stops the loop but keeps the entries added so far, and that partial
            // map still replaces unitAds.
            th.printStackTrace();
        }
        // The map replacement and the liveData post happen even after a failed parse. The returned
        // text is the decoded form when decoding was applied.
        this.unitAds = hashMap;
        this.liveData.postValue(Unit.INSTANCE);
        return str;
    }

    @Override
    public Iterator<AdUnitItem> iterateAds(String str) {
        Iterator<AdUnitItem> iterator = null;
        RuntimeChecks.checkParameterNotNull(str, "unitId");
        if (this.state == 3) {
            AdUnitRepository adUnitRepository = this.cache;
            if (adUnitRepository != null) {
                RuntimeChecks.checkParameterNotNull(str, "unitId");
                ArrayList<AdUnitItem> units = adUnitRepository.getUnits(str);
                if (units != null) {
                    iterator = units.iterator();
                } else {
                    iterator = null;
                }
            } else {
                iterator = null;
            }
        } else {
            RuntimeChecks.checkParameterNotNull(str, "unitId");
            BaseAdLoader.loadData(this, false, 1, null);
            ArrayList<AdUnitItem> unitList = null;
            // State is checked again here because loadData may have moved it to 3.
            if (this.state == 3) {
                AdUnitRepository adUnitRepository2 = this.cache;
                if (adUnitRepository2 != null) {
                    unitList = adUnitRepository2.getUnits(str);
                }
            } else {
                Map<String, ? extends ArrayList<AdUnitItem>> map = this.unitAds;
                if (map != null) {
                    unitList = map.get(str);
                }
            }
            if (unitList != null) {
                iterator = unitList.iterator();
            }
        }
        return iterator;
    }

    @Override
    public boolean hasAd(String str, int i) {
        RuntimeChecks.checkParameterNotNull(str, "unitId");
        if (this.state == 3) {
            AdUnitRepository adUnitRepository = this.cache;
            if (adUnitRepository != null) {
                return adUnitRepository.hasAd(str, i);
            }
            return false;
        }
        Map<String, ? extends ArrayList<AdUnitItem>> map = this.unitAds;
        if (map != null) {
            ArrayList<AdUnitItem> arrayList2 = map.get(str);
            if (arrayList2 != null) {
                AdUnitItem match;
                Iterator<AdUnitItem> it2 = arrayList2.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        match = null;
                        break;
                    }
                    match = it2.next();
                    if (match.type == i) {
                        break;
                    }
                }
                if (match != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
