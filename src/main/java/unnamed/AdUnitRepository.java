/*
 * Loads a JSON configuration through the RemoteDataLoader base, turns it into per-id lists of
 * AdUnitItem and serves them to callers through AdProvider. onDataLoaded parses the text, sets the
 * fallback provider in ThirdPartyRegistry, replaces unitsById and then signals resultLiveData,
 * which observe attaches observers to. getUnits and getUnitIterator request scheduleLoad before
 * reading the current map, so they return whatever the last completed load produced.
 * scheduleStatusSync keeps the status pair that prepareData re-applies, and updateState pushes
 * syncEnabled into auto refresh.
 */
package unnamed;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdUnitRepository extends RemoteDataLoader implements AdProvider {
    /**
     * -1 with a null statusText is the unset pair; scheduleStatusSync skips configure for it
     * because the code is not positive and the text is empty.
     */
    public int statusCode = -1;
    public String statusText;

    public MutableLiveData<Unit> resultLiveData = new MutableLiveData<>();
    /**
     * Replaced as a whole on each load; keys are trimmed JSON keys and each list is sorted in
     * AdUnitItem's natural order.
     */
    public Map<String, ? extends ArrayList<AdUnitItem>> unitsById;

    @Override
    public boolean prepareData() {
        // Re-applies the stored status pair before a load.
        scheduleStatusSync(statusCode, statusText);
        return false;
    }

    @Override
    public void onDataLoaded(String jsonData, boolean fromCache) {
        Map<String, ArrayList<AdUnitItem>> units = new HashMap<>();
        try {
            // Text that, once trimmed, does not open with a brace is taken as encoded: two
            // characters are cut from each end of the untrimmed text and the rest goes through
            // DataDecoder before JSON parsing.
            boolean startsWith = trimLowChars(jsonData).startsWith("{");
            if (!startsWith) {
                String jsonDataDec = jsonData.substring(2, jsonData.length() - 2);
                jsonData = DataDecoder.decode(jsonDataDec);
            }

            JSONObject json = new JSONObject(jsonData);

            // When a tci key is present, a value that is not a non-empty array sets
            // ThirdPartyRegistry.fallback to null; otherwise the first entry
            // ParamProvider.fromJson accepts becomes the fallback provider, which stays null if
            // none parse. Without a tci key the registry is left as it was.
            boolean hasFallback = json.has("tci");
            if (hasFallback) {
                FallbackRegistry fallbackRegistry;
                JSONArray tciList = json.optJSONArray("tci");

                if (tciList == null || tciList.length() <= 0) {
                    fallbackRegistry = null;
                } else {
                    fallbackRegistry = new FallbackRegistry();

                    ArrayList<ParamProvider> providers = null;
                    if (tciList.length() > 0) {
                        providers = new ArrayList<>();

                        for (int i = 0, N = tciList.length(); i < N; i++) {
                            ParamProvider provider = ParamProvider.fromJson(tciList.optJSONObject(i));
                            if (provider != null) {
                                providers.add(provider);
                            }
                        }
                    }

                    if (providers != null) {
                        fallbackRegistry.provider = CollectionsKt.getOrNull(providers, 0);
                    }
                }

                ThirdPartyRegistry.fallback = fallbackRegistry;
            }

            // Every other key whose value is an array becomes one list; entries AdUnitItem.parse
            // rejects are dropped and non-array values are ignored. Keys are trimmed, so " a " and
            // "a" land in the same slot and one overwrites the other.
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (hasFallback && "tci".equals(key)) {
                    continue;
                }

                JSONArray jsonArray = json.optJSONArray(key);
                if (jsonArray != null) {
                    ArrayList<AdUnitItem> itemList = new ArrayList<>();
                    for (int i = 0, N = jsonArray.length(); i < N; i++) {
                        AdUnitItem item = AdUnitItem.parse(jsonArray.optJSONObject(i));
                        if (item != null) {
                            itemList.add(item);
                        }
                    }

                    Collections.sort(itemList);
                    units.put(trimLowChars(key), itemList);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assigned before postValue so observers woken by the signal read the new map; postValue
        // delivers on the main thread, so this method can run off it.
        this.unitsById = units;

        this.resultLiveData.postValue(Unit.INSTANCE);
    }

    // Strips leading and trailing characters that are not above the space character.
    private static String trimLowChars(String s) {
        // Walks start forward past characters at or below space, then end backward; for " \tab\n"
        // start stops at 2 and end at 3, giving "ab". An empty or all-low string ends with start
        // past end and yields "".
        int start = 0;
        int end = s.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            boolean low = s.charAt(startFound ? end : start) <= ' ';
            if (!startFound) {
                if (!low) {
                    startFound = true;
                } else {
                    start++;
                }
            } else {
                if (!low) {
                    break;
                }
                end--;
            }
        }
        return s.subSequence(start, end + 1).toString();
    }

    public void observe(Observer<Unit> observer, LifecycleOwner lifecycleOwner) {
        JsonUtilsKt.observeLive(this.resultLiveData, observer, lifecycleOwner);
    }

    public final void scheduleStatusSync(int i, String str) {
        // The pair is stored and forwarded only when ScreenUtils.isRooted is false or the app is
        // debuggable; otherwise both fields stay unchanged.
        if (!ScreenUtils.isRooted() || AppGlobals.isDebuggable()) {
            this.statusCode = i;
            this.statusText = str;

            // configure is skipped only when the code is zero or below and the text is null or
            // empty, e.g. (-1, null); a code of 5 with null text, or a code of 0 with text, both
            // go through.
            if (!(i <= 0 && TextUtils.isEmpty(str))) {
                configure("adpy", i, str, 14400000L, "scpy");
            }
        }
    }

    @Override
    public Iterator<AdUnitItem> getUnitIterator(String id) {
        ArrayList<AdUnitItem> units = getUnits(id);
        return (units != null ? units.iterator() : null);
    }

    public ArrayList<AdUnitItem> getUnits(String id) {
        scheduleLoad();
        // The lookup uses the map already in place, not the load just requested, so a call made
        // before any load completes returns null.
        return (this.unitsById != null ? this.unitsById.get(id) : null);
    }

    @Override
    public boolean hasUnitWithType(String id, int type) {
        // Reads the current map without scheduling a load; true only if the list for id holds an
        // item whose type equals type, false for an unknown id or before any data.
        Map<String, ? extends ArrayList<AdUnitItem>> map = this.unitsById;

        AdUnitItem result = null;
        Iterable units = (map != null ? (ArrayList<AdUnitItem>) map.get(id) : null);

        if (units != null) {
            Iterator<AdUnitItem> it = (Iterator<AdUnitItem>) units.iterator();
            while (true) {
                if (it.hasNext()) {
                    AdUnitItem element = it.next();
                    if (element.type == type) {
                        result = element;
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        return (result != null);
    }

    public static final int KIND_NONE = 0;

    /** The state PriorityAdLoader last moved this repository to. */
    public int currentState = KIND_NONE;

    /** Whether the repository refreshes itself; PriorityAdLoader turns it off. */
    public boolean syncEnabled = true;

    /** Moves to state to; load reads the data now. */
    public final void updateState(int from, int to, boolean load) {
        // syncEnabled is pushed into setAutoRefresh on every transition, so a change to it takes
        // effect on the next updateState call.
        setAutoRefresh(this.syncEnabled);
        this.currentState = to;
        if (load) {
            scheduleLoad();
        }
    }
}
