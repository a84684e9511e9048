/*
 * Gates, loads and tracks ads for one named scene in one slot. The constructor registers with
 * AbTestManager and calls loadConfig, which takes the slot's remote rules, picks the unit id and
 * restores the scene's counters from "inappad" preferences. loadAd either skips the rules or runs
 * them in a fixed order, logging the first that refuses as "triggerfail". When all pass, it calls
 * loadAdImpl with a wrapping listener that records requests, fills, errors and shows in fields and
 * preferences before forwarding them. In this base, showing only runs the fallback callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmeren.pdf.ad.BaseStrategyAd$loadAd$3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.Random;

import kotlin.jvm.functions.Function1;

public class SceneAdLoader implements AbTestManager.Listener {

    /**
     * Key returned by the last accepted load. loadAd, isShowing and releaseAd all read it, and it
     * stays null until a load passes.
     */
    public String currentAdKey;

    /**
     * Remote rules for adSlot. It stays null until loadConfig finds a config, and while null,
     * rule-checked loads fail with "no config".
     */
    public JsonArrayConverter.JsonObjectConverter jsonObjectConverter;

    public final String scene;

    public String unitId;
    public final int adSlot;

    public final String unitIdDefault;
    /**
     * 3 × 60000 = 180000 ms. This interval is applied only while lastFailed is true.
     */
    public final long requestInterval = 3 * 60000;
    /**
     * A value of -1 means no time is known, which disables the matching rule in loadAd. loadConfig
     * sets lastTimeLoad to the app's first install time, so the "delay" rule counts from install.
     */
    public long lastTimeLoad = -1;
    public boolean lastFailed;
    public long lastTimeRequest = -1;
    public long lastTimeShow = -1;
    /**
     * The number of shows since startWindowTime. It is reset to 0 whenever DateWindowUtils reports
     * that the window has lapsed.
     */
    public int showCount = 0;
    public long startWindowTime = -1;

    /**
     * Called from the constructor and available to AbTestManager as a listener. It does nothing
     * when the slot has no config, leaving earlier values in place.
     */
    @Override
    public final void loadConfig() {
        JsonArrayConverter.JsonObjectConverter config = (JsonArrayConverter.JsonObjectConverter) AbTestManager.configParams.getConfig(this.adSlot, JsonArrayConverter.class);
        if (config != null) {
            this.jsonObjectConverter = config;
            JsonArrayConverter.JsonObjectConverter ruleConfigContainer = this.jsonObjectConverter;
            // setRandomAd writes adMode into jsonObjectConverter, so it has to run after the
            // assignment above.
            setRandomAd(this.adSlot, ruleConfigContainer.rolloutPercent);
            this.unitId = this.jsonObjectConverter.unitIdOverride == null ? this.unitIdDefault : ruleConfigContainer.unitIdOverride;
            this.lastTimeLoad = AppInstallTracker.firstInstallTime;
            PrefsManager.SPProxy adPrefs = getAdPrefs();
            // Each key is a fixed prefix plus the scene name, and the current field value is the
            // fallback, so a missing key keeps -1 or 0.
            this.lastTimeRequest = adPrefs.getLong(StringUtils3.buildKey("spk_prt_dkkd").append(this.scene).toString(), this.lastTimeRequest);
            this.lastTimeShow = adPrefs.getLong(StringUtils3.buildKey("spk_pst_fkef").append(this.scene).toString(), this.lastTimeShow);
            this.showCount = adPrefs.getInt(StringUtils3.buildKey("spk_mcid_dkfe").append(this.scene).toString(), this.showCount);
            this.startWindowTime = adPrefs.getLong(StringUtils3.buildKey("spk_fitid_ddf").append(this.scene).toString(), this.startWindowTime);
            long timeNow = System.currentTimeMillis();
            // If the stored window has lapsed, a new one starts now and the count is reset, and
            // both values are saved.
            if (!DateWindowUtils.isWithinWindow(timeNow, this.startWindowTime)) {
                this.startWindowTime = timeNow;
                adPrefs.putLong(StringUtils3.buildKey("spk_fitid_ddf").append(this.scene).toString(), this.startWindowTime);
                this.showCount = 0;
                adPrefs.putInt(StringUtils3.buildKey("spk_mcid_dkfe").append(this.scene).toString(), this.showCount);
            }
        }
    }

    // The stored value is the rollout percent, plus 10000 when this device was rolled into the group.
    private void setRandomAd(int slot, int randomValue) {
        boolean rollResult;
        // A rollout of -1 leaves adMode as the config set it.
        if (randomValue == -1) {
            return;
        }
        String key = "sp_k_a_c_ab_" + slot;
        SharedPreferences sharedPreferences = PrefsManager.instance.openProxy("PrefCommon", 0);
        int rawValue = sharedPreferences.getInt(key, -1);
        // A stored value of 10000 or more means this device was rolled in, and nothing stored
        // counts as rolled in until the roll below.
        if (rawValue == -1 || rawValue - 10000 >= 0) {
            rollResult = true;
        } else {
            rollResult = false;
        }
        // The roll is kept only when the stored value encodes the same percent. For example,
        // stored 10030 with randomValue 30 is kept (rolled in), and stored 30 with randomValue 30
        // is kept (not rolled in). Stored 10030 with randomValue 50 matches neither test, so it
        // rolls again.
        if (rawValue == -1 || rawValue - 10000 != randomValue && rawValue != randomValue) {
            // nextInt(100) gives 0 to 99, so a percent of 30 succeeds 30 times in 100. Any percent
            // outside 1 to 100 never rolls in.
            if (randomValue > 0 && randomValue <= 100 && new Random().nextInt(100) < randomValue) {
                rollResult = true;
            } else {
                rollResult = false;
            }
            // For example, rolling in at 30 saves 10030, and staying out saves 30. This goes to
            // "PrefCommon", not to the per-scene "inappad" file.
            int valueToSave = rollResult ? randomValue + 10000 : randomValue;
            PrefsManager.instance.openProxy("PrefCommon", 0).edit().putInt(key, valueToSave).apply();
        }
        if (rollResult) {
            this.jsonObjectConverter.adMode = 5;
        } else {
            this.jsonObjectConverter.adMode = 2;
        }
    }

    public SceneAdLoader(String scene, int adSlot, String defaultUnitId) {
        this(scene, adSlot, defaultUnitId, true);
    }

    /**
     * loadConfig false leaves the loader without the remote rules: gated loads then log "no
     * config".
     */
    public SceneAdLoader(String scene, int adSlot, String defaultUnitId, boolean loadConfig) {
        Checks.checkNotNullParameter(scene, "scene");
        Checks.checkNotNullParameter(defaultUnitId, "defaultUnitId");
        this.scene = scene;
        this.adSlot = adSlot;
        this.unitIdDefault = defaultUnitId;
        this.unitId = defaultUnitId;
        // Registration and the first loadConfig happen only when the need-ad flag is on (it
        // defaults to true). Otherwise jsonObjectConverter stays null until something else calls
        // loadConfig.
        if (loadConfig && PrefsManager.instance.openProxy("inappconfig", 0).getBoolean("cm_najskdkf", true)) {
            AbTestManager.configParams.addListener(adSlot, this);
            loadConfig();
        }
    }

    /**
     * Bit 2 of mask replaces checkStrategy with false. loadAd always gets a null listener and a
     * BaseStrategyAd$loadAd$3 built on this loader. For example, load() passes mask 1, so its
     * false is used as given.
     */
    public static String loadAd$default(SceneAdLoader loader, AdListener3 listener, boolean checkStrategy, int mask, Object marker) {
        int listenerMask = mask & 1;
        return loader.loadAd(null, (mask & 2) != 0 ? false : checkStrategy, new BaseStrategyAd$loadAd$3(loader));
    }

    public static Boolean tryShowAd$default(SceneAdLoader loader, Context context, Runnable showFailedCallback, boolean showStrategy, int mask, Object marker) {
        // Bit 2 replaces the callback with null and bit 4 replaces showStrategy with false. For
        // example, tryShowAd(context, cb) passes mask 4, which keeps cb.
        return loader.tryShowAd(context, (mask & 2) != 0 ? null : showFailedCallback, (mask & 4) != 0 ? false : showStrategy);
    }

    /**
     * Sends an "inappad" event made of key, then scene_value, then the extra pairs. For example,
     * scene "home" with ("triggerfail", "delay") sends ["triggerfail", "home_delay"], and
     * ("action", "_show") sends "home__show".
     */
    public final void logEvent(String key, String value, String... otherKeyAndValues) {
        Checks.checkNotNullParameter(key, "key");
        Checks.checkNotNullParameter(value, "value");
        Checks.checkNotNullParameter(otherKeyAndValues, "otherKeyAndValues");
        AnalyticsTracker analyticsRecorderContainer = AnalyticsTracker.INSTANCE;
        ArrayList<String> list = new ArrayList<>(3);
        list.add(key);
        list.add(this.scene + "_" + value);
        if (otherKeyAndValues.length > 0) {
            list.ensureCapacity(list.size() + otherKeyAndValues.length);
            Collections.addAll(list, otherKeyAndValues);
        }
        analyticsRecorderContainer.trackEvent("inappad", (String[]) list.toArray(new String[list.size()]));
    }

    public String getLogTag(AdListener3 listener) {
        return "";
    }

    public final PrefsManager.SPProxy getAdPrefs() {
        return PrefsManager.instance.openProxy("inappad", 0);
    }

    public boolean isShowing() {
        return AdManager.instance.isReady(this.currentAdKey);
    }

    public String loadAd(AdListener3 listener, boolean checkStrategy, Function1<? super AdListener3, String> loadAdImpl) {
        Checks.checkNotNullParameter(loadAdImpl, "loadAdImpl");
        // If AdManager reports the current key as ready, that key is returned with no new load and
        // no rule checks.
        if (isShowing()) {
            return this.currentAdKey;
        }
        boolean pass = true;
        // When checkStrategy is true, every rule below is skipped and the load goes ahead.
        if (!checkStrategy) {
            JsonArrayConverter.JsonObjectConverter jsonObjectConverter = this.jsonObjectConverter;
            if (jsonObjectConverter == null) {
                pass = false;
                logEvent("triggerfail", "no config");
            } else {
                // This re-reads the same need-ad flag as the constructor, so turning it off later
                // blocks loads.
                boolean needAd = PrefsManager.instance.openProxy("inappconfig", 0).getBoolean("cm_najskdkf", true);
                if (!needAd) {
                    pass = false;
                    logEvent("triggerfail", "no needad");
                } else {
                    // Only a switch value of exactly 1 allows loading.
                    boolean switchOk = jsonObjectConverter.enabledSwitch == 1;
                    if (!switchOk) {
                        pass = false;
                        logEvent("triggerfail", "no switch");
                    } else {
                        boolean idOk = this.unitId != null && this.unitId.length() != 0;
                        if (!idOk) {
                            pass = false;
                            logEvent("triggerfail", "unit id is null");
                        } else {
                            long timeNow = System.currentTimeMillis();
                            int loadIntervalMinutes = jsonObjectConverter.loadIntervalMinutes;
                            // When true, the load is refused. For example, with
                            // loadIntervalMinutes 30 and an install 10 minutes ago, 600000 <
                            // 1800000 gives "delay". A value of -1 means 14400000 ms, which is 4
                            // hours.
                            boolean timeLoadOk = this.lastTimeLoad != -1 && timeNow - this.lastTimeLoad < (loadIntervalMinutes == -1 ? 14400000L : loadIntervalMinutes * 60000L);
                            if (timeLoadOk) {
                                pass = false;
                                logEvent("triggerfail", "delay");
                            } else {
                                int updateIntervalMinutes = jsonObjectConverter.updateIntervalMinutes;
                                long updateInterval = updateIntervalMinutes == -1 ? 7200000L : updateIntervalMinutes * 60000L;
                                // This measures from AppInstallTracker.lastUpdateTime, and -1
                                // means 7200000 ms, which is 2 hours.
                                boolean timeRequestOk = timeNow - AppInstallTracker.lastUpdateTime < updateInterval;
                                if (timeRequestOk) {
                                    pass = false;
                                    logEvent("triggerfail", "update interval");
                                } else {
                                    // This applies only after onError set lastFailed. A new load
                                    // within 180000 ms of the last request is then refused, until
                                    // a fill clears the flag.
                                    boolean timeLoadOk2 = this.lastFailed && this.lastTimeRequest != -1 && timeNow - this.lastTimeRequest < this.requestInterval;
                                    if (timeLoadOk2) {
                                        pass = false;
                                        logEvent("triggerfail", "request interval");
                                    } else {
                                        // Here -1 has no default. With lastTimeShow in the past,
                                        // any interval of 0 or less never refuses the load.
                                        boolean timeShowOk = this.lastTimeShow != -1 && timeNow - this.lastTimeShow < jsonObjectConverter.showIntervalMinutes * 60000L;
                                        if (timeShowOk) {
                                            pass = false;
                                            logEvent("triggerfail", "show interval");
                                        } else {
                                            // A lapsed window starts again now with a count of 0,
                                            // persisted as in loadConfig.
                                            if (!DateWindowUtils.isWithinWindow(timeNow, this.startWindowTime)) {
                                                PrefsManager.SPProxy adPrefs = getAdPrefs();
                                                this.startWindowTime = timeNow;
                                                adPrefs.putLong(StringUtils3.buildKey("spk_fitid_ddf").append(this.scene).toString(), this.startWindowTime);
                                                this.showCount = 0;
                                                adPrefs.putInt(StringUtils3.buildKey("spk_mcid_dkfe").append(this.scene).toString(), this.showCount);
                                            }
                                            // For example, with maxShowCount 3 and 3 shows in the
                                            // window, the load is refused, and a maxShowCount of 0
                                            // refuses every load.
                                            boolean showCountOk = jsonObjectConverter.maxShowCount <= this.showCount;
                                            if (showCountOk) {
                                                pass = false;
                                                logEvent("triggerfail", "max count");
                                            } else {
                                                AdManager adManager = AdManager.instance;
                                                String adKey = this.currentAdKey;
                                                Objects.requireNonNull(adManager);
                                                AdBase ad;
                                                // The load is refused when AdManager holds an ad
                                                // under currentAdKey whose state is 4. A null or
                                                // empty key passes this check.
                                                boolean showing = adKey != null && adKey.length() != 0
                                                        && (ad = adManager.getAd(adKey)) != null
                                                        && ad.state == 4;
                                                if (showing) {
                                                    pass = false;
                                                    logEvent("triggerfail", "showing");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (pass) {
            // Because the checks are nested, only the first refusing rule is logged. On success,
            // the new key replaces currentAdKey, and each callback updates this loader before
            // forwarding to listener, if there is one.
            this.currentAdKey = loadAdImpl.invoke(new AdListener3() {
                @Override
                public void onLoaded(Ad2 ad2) {
                    // Clearing lastFailed switches off the "request interval" rule.
                    SceneAdLoader.this.lastFailed = false;
                    SceneAdLoader.this.logEvent("action", "_fill");
                    AdListener3 adListener = listener;
                    if (adListener != null) {
                        adListener.onLoaded(ad2);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    // Once lastFailed is set, the next rule-checked load within 3 minutes of
                    // lastTimeRequest is refused with "request interval".
                    SceneAdLoader.this.lastFailed = true;
                    SceneAdLoader.this.logEvent("action", "_falid", "aderror", errorMsg);
                    if (listener != null) {
                        listener.onError(errorMsg);
                    }
                }

                @Override
                public void onClicked(Ad2 ad2) {
                    SceneAdLoader.this.logEvent("action", "_click");
                    if (listener != null) {
                        listener.onClicked(ad2);
                    }
                }

                @Override
                public void onRequested() {
                    SceneAdLoader.this.logEvent("action", "_request");
                    // The request time is taken when the request event fires, not when loadAd
                    // runs, and it is saved so it survives restarts.
                    SceneAdLoader.this.lastTimeRequest = System.currentTimeMillis();
                    SceneAdLoader.this.getAdPrefs().putLong(StringUtils3.buildKey("spk_prt_dkkd").append(SceneAdLoader.this.scene).toString(), SceneAdLoader.this.lastTimeRequest);
                    if (listener != null) {
                        listener.onRequested();
                    }
                }

                @Override
                public void onImpression(Ad2 ad2) {
                    if (listener != null) {
                        listener.onImpression(ad2);
                    }
                }

                @Override
                public void onShown(Ad2 ad2) {
                    SceneAdLoader.this.logEvent("action", "_show");
                    PrefsManager.SPProxy prefs = SceneAdLoader.this.getAdPrefs();
                    SceneAdLoader.this.lastTimeShow = System.currentTimeMillis();
                    prefs.putLong(StringUtils3.buildKey("spk_pst_fkef").append(SceneAdLoader.this.scene).toString(), SceneAdLoader.this.lastTimeShow);
                    // Each show raises the saved count, which counts against maxShowCount until
                    // the window lapses.
                    SceneAdLoader.this.showCount++;
                    prefs.putInt(StringUtils3.buildKey("spk_mcid_dkfe").append(SceneAdLoader.this.scene).toString(), SceneAdLoader.this.showCount);
                    if (listener != null) {
                        listener.onShown(ad2);
                    }
                }

                @Override
                public void onEvent(Ad2 ad2, String type, int adStatus) {
                    Checks.checkNotNullParameter(ad2, "ad");
                    Checks.checkNotNullParameter(type, "type");
                    if (listener != null) {
                        listener.onEvent(ad2, type, adStatus);
                    }
                }
            });
        }
        // When a rule refused, this is the earlier key, which may be null.
        return this.currentAdKey;
    }

    public void releaseAd() {
        AdManager manager = AdManager.instance;
        String str = this.currentAdKey;
        // The key is cleared after the removal request, so a later loadAd cannot return this key
        // through the early ready check.
        AdManager.removeDefault(manager, str, false, 2);
        this.currentAdKey = null;
    }

    public Boolean tryShowAd(Context context, Runnable showFailedCallback, boolean showStrategy) {
        Checks.checkNotNullParameter(context, "context");
        // Only the context is checked for null. The callback and flag go through to showOrRun
        // unchanged.
        return showOrRun(context, showFailedCallback, showStrategy);
    }

    // ---- the placement's own load and show, which a subclass (TrackedAdLoader) implements ----

    /**
     * Shows the loaded ad, or runs runnable at once when there is none; this base has no ad of
     * its own to show.
     */
    public Boolean showOrRun(Context context, Runnable runnable, boolean autoClose) {
        if (runnable != null) {
            runnable.run();
        }
        return Boolean.FALSE;
    }

    /** Requests the scene's interstitial ads for unitId and returns the request's key. */
    public String load(AdListener3 listener) {
        Context context = AppEnvironment.appContext;
        // A null unitId is sent as an empty id, and the scene name goes with the request as custom
        // data.
        AdRequestBuilder builder = new AdRequestBuilder(this.unitId == null ? "" : this.unitId);
        builder.setCustomData(this.scene);
        builder.addAdTypes(context, 4);
        builder.loadListener = listener;
        return AdManager.instance.requestAd(context, builder);
    }

    public boolean isReady() {
        // This is the same check as isShowing, so it reads AdManager for currentAdKey.
        return isShowing();
    }

    public void destroy() {
        releaseAd();
    }

    // ---- the forms the screens call ----

    /** Loads through the scene's rules (see loadAd). */
    public String load() {
        // Mask 1 leaves checkStrategy false, so every rule in loadAd applies and no caller
        // listener is attached.
        return loadAd$default(this, null, false, 1, null);
    }

    public Boolean tryShowAd(Context context, Runnable showFailedCallback) {
        // Mask 4 keeps the callback and sets showStrategy to false.
        return tryShowAd$default(this, context, showFailedCallback, false, 4, null);
    }

    /** Same as tryShowAd(context, showFailedCallback). */
    public Boolean showAd(Context context, Runnable showFailedCallback) {
        return tryShowAd(context, showFailedCallback);
    }

    /** The screen of this scene is shown: its ad is loaded, unless one is ready. */
    public void showScene() {
        // The call to load can still be refused by any rule in loadAd, in which case no request is
        // made.
        if (!isReady()) {
            load();
        }
    }
}
