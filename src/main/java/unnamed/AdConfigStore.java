/*
 * Keeps per-id JSON config objects for one placement, loaded through the RemoteDataLoader base
 * class and handed to listeners by id. Construction and prepareData call refreshIfExpired, which
 * passes the placement and a four-hour interval to configure. onDataLoaded parses the delivered
 * text into cachedConfigs and stamps lastUpdateTime. fillConfig first calls scheduleLoad, then
 * copies the requested ids out of that cache. Each load replaces cachedConfigs whole, so ids
 * missing from a newer payload disappear.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdConfigStore extends RemoteDataLoader implements ParamsProvider {
    public static final int DEFAULT_ID = 0;
    public final int placementId;
    public final String placementName;
    /**
     * Maps numeric config id to the JSON text of its object; empty until the first load, and
     * fillConfig reports NO_DATA while it stays empty.
     */
    public SparseArray<String> cachedConfigs = new SparseArray<>();
    /**
     * Wall-clock millis of the last onDataLoaded call, failed parses included; zero before any
     * load.
     */
    public long lastUpdateTime;

    public AdConfigStore(int placementId, String placementName) {
        this.placementId = placementId;
        this.placementName = placementName;
        refreshIfExpired();
    }

    private final void refreshIfExpired() {
        // Skips configuring on a rooted device unless the app is debuggable.
        if (ScreenUtils.isRooted() && !AppEnvironment.isDebuggable()) {
            return;
        }
        // Needs either a positive placementId or a non-empty placementName; with neither there is
        // nothing to configure.
        if (placementId <= 0 && TextUtils.isEmpty(placementName)) {
            return;
        }
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, that is four hours.
        configure("adsy", placementId, placementName, 4 * 60 * 60 * 1000L, "scsy");
    }

    @Override
    public boolean prepareData() {
        refreshIfExpired();
        // Always reports false after triggering refreshIfExpired.
        return false;
    }

    @Override
    public boolean isUpdatedAfter(long timestamp) {
        // Strictly greater: a load stamped exactly at timestamp does not count as newer.
        return this.lastUpdateTime > timestamp;
    }

    @Override
    public void onDataLoaded(String rawData, boolean fromCache) {
        Intrinsics.ส(rawData, "data");
        SparseArray<String> configs = new SparseArray<>();
        try {
            String data = rawData;
            // Payloads that are not plain JSON are unwrapped and decoded first
            if (!d5.รห(data.trim(), "{", false, 2)) {
                // The wrapped form is cut two characters from each end, so text shorter than four
                // characters throws here and is caught below, leaving an empty map.
                int startIndex = 2;
                int endIndex = rawData.length() - 2;
                String substring = rawData.substring(startIndex, endIndex);
                Intrinsics.ด(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                rawData = DataDecoder.decode(substring);
            }
            JSONObject json = new JSONObject(rawData);
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String next = (String) keys.next();
                Intrinsics.ด(next, "keys.next()");
                String key = next.trim();
                // -1 marks a key that is not an integer; for example, keys "12" and "ab" keep 12
                // and skip "ab". A key that is literally "-1" is skipped too.
                int id = -1;
                try {
                    id = Integer.parseInt(key);
                } catch (Exception ignored) {
                }

                if (id == -1) {
                    continue;
                }
                // Only object values are stored, as their JSON text; numbers, strings or arrays
                // under an id are dropped.
                JSONObject res = json.optJSONObject(key);
                if (res != null) {
                    configs.put(id, res.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after any caught exception as well, so a bad payload installs whatever ids were
        // collected before the failure (possibly none) and still advances lastUpdateTime.
        cachedConfigs = configs;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void fillConfig(RequestConfig requestConfig) {
        Intrinsics.ส(requestConfig, "cfg");
        // The load is scheduled before the listener and ids check, so even a call that returns
        // early can start a fetch.
        scheduleLoad();
        int[] ids = requestConfig.ids;
        ConfigListener listener = requestConfig.listener;
        // When ids is null the listener gets no callback at all.
        if (listener == null || ids == null) return;

        if (cachedConfigs.size() == 0) {
            listener.onFailed(ConfigError.NO_DATA);
            return;
        }
        JSONObject result = new JSONObject();
        // Ids missing from the cache are left out without a failure; ids {3, 9} with only 3 cached
        // yield {"3": {...}}, and none cached yields an empty object.
        for (int id : ids) {
            String config = cachedConfigs.get(id);
            if (!TextUtils.isEmpty(config)) {
                try {
                    result.put("" + id, new JSONObject(config));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Passes lastUpdateTime, the same value isUpdatedAfter compares against.
        listener.onLoaded(result, lastUpdateTime);
    }

    @Override
    public void prefetch(int... ids) {
        // Only checks ids for null; nothing is fetched.
        Intrinsics.ส(ids, "ids");
    }

    public interface ConfigListener {
        void onLoaded(JSONObject result, long timestamp);
        void onFailed(ConfigError error);
    }

    public static final class RequestConfig {
        public final ConfigListener listener;
        /**
         * Set by the caller after construction; fillConfig returns without any callback while this
         * is null.
         */
        public int[] ids;
        public boolean forceRefresh;

        public RequestConfig(ConfigListener listener) {
            Intrinsics.ส(listener, "listener");
            this.listener = listener;
        }
    }

    public static final class ConfigError {
        public static final ErrorPlaceholder DEFAULT_PLACEHOLDER;
        public static final ConfigError INVALID_PARAMS;
        public static final ConfigError NO_DATA;
        public static final ConfigError NO_INIT;
        public final String message;

        static {
            DEFAULT_PLACEHOLDER = new ErrorPlaceholder(null);
            NO_INIT = new ConfigError(-1, "No init");
            Intrinsics.ส("Network error", "errorMsg");
            TextUtils.isEmpty("Network error");
            Intrinsics.ส("Internal error", "errorMsg");
            TextUtils.isEmpty("Internal error");
            Intrinsics.ส("Request too often", "errorMsg");
            TextUtils.isEmpty("Request too often");
            NO_DATA = new ConfigError(1003, "No data, Try again later");
            INVALID_PARAMS = new ConfigError(1004, "Invalid parameters");
        }

        public ConfigError(int code, String errorMsg) {
            Intrinsics.ส(errorMsg, "errorMsg");
            // An empty message falls back to "unknown error".
            message = TextUtils.isEmpty(errorMsg) ? "unknown error" : errorMsg;
        }

        public static final class ErrorPlaceholder {
            public ErrorPlaceholder(DefaultConstructorMarker marker) {
            }
        }
    }
}
