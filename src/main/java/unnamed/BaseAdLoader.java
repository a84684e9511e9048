/*
 * Keeps a remotely served config text in sync with a local copy. loadData reads the saved copy or
 * the built-in default once, then calls fetch, which runs a JSON POST on one shared daemon thread
 * and brings the result back to the main thread. There the text goes through parseResponse, is
 * saved to the app's files directory and is reported through remoteListener. The fetching flag
 * keeps one request in flight per loader, and lastFetchTime spaces out unforced fetches.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A server-kept config with a local copy: the first load reads the copy saved from the last fetch,
 * else the default the subclass has built in (loadDefaultData), and hands the text to
 * parseResponse. Then, at most once per refresh interval, it posts the subclass's request
 * parameters (JSON) to url on a background thread; a good answer is parsed, saved and announced
 * (remoteListener.onTick with its time), a failure moves the loader to state 3 (the subclass
 * answers from its fallback) and is announced with onLoadResult.
 * <p>
 * state: 0 nothing loaded, 1 the built-in default, 2 the saved or fetched data, 3 the fetch failed.
 */
public abstract class BaseAdLoader {
    /** Hears of the fetches. */
    public interface CacheListener {
        /** A fetch brought nothing new: an error, or the fallback is in use. */
        default void onLoadResult(CacheEvent event) {
            // These paired defaults let a listener override either name: onLoadResult falls
            // through to onError, which does nothing unless it is overridden.
            onError(event);
        }

        /** Same as onLoadResult. */
        default void onError(CacheEvent event) {
        }

        /** New data is in; lastModified is its time. */
        default void onTick(long lastModified) {
            // In the same way, onTick falls through to onLastModified.
            onLastModified(lastModified);
        }

        /** Same as onTick. */
        default void onLastModified(long lastModified) {
        }
    }

    /**
     * Four hours: 4 × 60 × 60 × 1000 = 14,400,000 ms.
     */
    public static final long DEFAULT_REFRESH_INTERVAL = 4L * 60 * 60 * 1000;
    /**
     * One daemon thread serves every loader, so fetches from all loaders queue behind one another,
     * and the thread does not keep the JVM alive.
     */
    private static final ExecutorService fetcher = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ad-config-fetch");
        t.setDaemon(true);
        return t;
    });
    /**
     * Results are posted here, so parsing, saving, state changes and listener calls all happen on
     * the main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public final String name;
    public final String url;
    public final String localFileName;
    public final long refreshInterval;
    public final boolean autoRefresh;
    /**
     * Written on the main thread after a fetch; volatile, so other threads read the latest value.
     */
    public volatile int state;
    public long lastModified;
    public long lastFetchTime;
    public CacheListener remoteListener;
    private boolean fetching;

    public BaseAdLoader(String name, String url, String localFileName, long refreshInterval, boolean autoRefresh) {
        this.name = name;
        this.url = url;
        this.localFileName = localFileName != null ? localFileName : name;
        // A zero or negative interval means the four-hour default.
        this.refreshInterval = refreshInterval > 0 ? refreshInterval : DEFAULT_REFRESH_INTERVAL;
        this.autoRefresh = autoRefresh;
    }

    /** Kotlin's default-argument form: bits 2, 3 and 4 of mask take the defaults. */
    public BaseAdLoader(String name, String url, String localFileName, long refreshInterval, boolean autoRefresh, int mask) {
        // For example, mask 12 (bits 4 and 8) drops localFileName and refreshInterval, so the file
        // is named after name and the interval is four hours; autoRefresh is kept.
        this(name, url, (mask & 4) != 0 ? null : localFileName, (mask & 8) != 0 ? 0L : refreshInterval,
                (mask & 16) != 0 ? false : autoRefresh);
    }

    public BaseAdLoader(String name, String url) {
        this(name, url, null, 0L, false);
    }

    /** The parameters posted with a fetch. */
    public abstract Map<String, Object> buildRequestParams();

    /** The built-in data, or null. */
    public abstract String loadDefaultData();

    /** Takes the data in; isDefault is true for the built-in default. Returns the text to save. */
    public String parseResponse(String data, boolean isDefault) {
        return parseRules(data, isDefault);
    }

    /** Same as parseResponse. */
    public String parseRules(String data, boolean isDefault) {
        return data;
    }

    /** Java form of loadData(force = false); bit 1 of mask takes the default. */
    public static void loadData(BaseAdLoader loader, boolean force, int mask, Object ignored) {
        loader.loadData((mask & 1) != 0 ? false : force);
    }

    /**
     * Loads the saved or built-in data the first time, then fetches when force is set or the
     * refresh interval has passed since the last fetch.
     */
    public void loadData(boolean force) {
        // The local read happens only while state is 0. If there is neither a saved copy nor a
        // default, state stays 0 and the next call tries again.
        if (this.state == 0) {
            String saved = readSaved();
            if (saved != null) {
                // The text read back here is not saved again, so parseResponse's return value goes
                // unused on this path.
                parseResponse(saved, false);
                this.state = 2;
            } else {
                String def = loadDefaultData();
                if (def != null) {
                    parseResponse(def, true);
                    this.state = 1;
                }
            }
        }
        long now = System.currentTimeMillis();
        // lastFetchTime starts at 0, so the first call always reaches fetch; after that, unforced
        // calls within the interval skip the network.
        if (force || now - this.lastFetchTime >= this.refreshInterval) {
            fetch();
        }
    }

    private void fetch() {
        String target = this.url;
        if (target == null || !(target.startsWith("http://") || target.startsWith("https://")) || target.contains("://" + "/")) {
            return;
        }
        // The check and the set share one lock, so two calls cannot both start a request; the flag
        // is cleared on the main thread when the result comes back.
        synchronized (this) {
            if (this.fetching) {
                return;
            }
            this.fetching = true;
        }
        // Stamped when the request starts, so a failed fetch also waits a full interval before the
        // next unforced try.
        this.lastFetchTime = System.currentTimeMillis();
        // Built on the calling thread; the background task only sends it.
        final Map<String, Object> params = buildRequestParams();
        fetcher.execute(() -> {
            String text = null;
            String error = null;
            try {
                text = post(target, params);
            } catch (Exception e) {
                // The exception's text becomes the failure message, for example
                // "java.lang.IllegalStateException: http 500" for a server error.
                error = e.toString();
            }
            final String result = text;
            final String failure = error;
            main.post(() -> {
                synchronized (BaseAdLoader.this) {
                    this.fetching = false;
                }
                // An empty body counts as a failure and is reported as "empty response".
                if (result != null && result.length() != 0) {
                    String saved = parseResponse(result, false);
                    // If parseResponse returns null, the raw response is saved instead.
                    save(saved != null ? saved : result);
                    this.state = 2;
                    this.lastModified = System.currentTimeMillis();
                    CacheListener l = this.remoteListener;
                    if (l != null) {
                        l.onTick(this.lastModified);
                    }
                } else {
                    // Set to 3 whatever was loaded before; the saved copy on disk is left as it
                    // was.
                    this.state = 3;
                    CacheListener l = this.remoteListener;
                    if (l != null) {
                        l.onLoadResult(new CacheEvent(3, failure != null ? failure : "empty response"));
                    }
                }
            });
        });
    }

    private static String post(String target, Map<String, Object> params) throws Exception {
        JSONObject body = new JSONObject();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            // Arrays and collections become JSONArray so they serialize as JSON lists; other
            // values go to JSONObject.put as they are.
            if (v instanceof Object[]) {
                JSONArray array = new JSONArray();
                for (Object o : (Object[]) v) array.put(o);
                v = array;
            } else if (v instanceof Collection) {
                v = new JSONArray((Collection<?>) v);
            }
            body.put(e.getKey(), v);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, is thrown as "http <code>" and
            // handled as a failure.
            if (conn.getResponseCode() != 200) {
                throw new IllegalStateException("http " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private File savedFile() {
        Context context = AppEnvironment.appContext;
        // Without the app context there is no file, so reading finds nothing and saving is
        // skipped. For example, localFileName feed is kept as adcfg_feed.
        return context == null ? null : new File(context.getFilesDir(), "adcfg_" + this.localFileName);
    }

    private String readSaved() {
        File f = savedFile();
        if (f == null || !f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void save(String text) {
        File f = savedFile();
        if (f == null) {
            return;
        }
        // The file is overwritten whole. A failed write is dropped, leaving the next start with an
        // older, partial or empty copy.
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }
}
