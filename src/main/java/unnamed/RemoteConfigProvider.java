/*
 * Wraps a remote-config loader behind the MemoryAccessor interface. fetch records the listener and
 * verbose flag and applies fetch settings; fetchAndActivate later reads both. fetchAndActivate
 * runs fetch, throttle and activate as one task chain, and on completion signals configLoaded on
 * success, logs every key when verbose, and reports the outcome with a coarse timing bucket as
 * analytics events. getValue and getBoolean read the loader's merged primary and secondary values,
 * and setDefaults writes string-converted defaults into the primary store.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfigProvider extends MemoryAccessor {
    public final DataLoader loader;

    /**
     * Takes the loader from the shared config instance after initialising it, and fails at
     * construction if that lookup yields null.
     */
    public RemoteConfigProvider() {
        ConfigOptions firebaseRemoteConfig = ConfigOptions.getInstance();
        firebaseRemoteConfig.init();
        DataLoader firebaseRemoteConfig2 = firebaseRemoteConfig.dependencies.provide(LoaderModule.class).create();
        NullChecks.checkValueNotNull(firebaseRemoteConfig2, "FirebaseRemoteConfig.getInstance()");
        this.loader = firebaseRemoteConfig2;
    }

    /**
     * Forwards text to the current listener; it is silently dropped when no listener has been set
     * through fetch.
     */
    public static final void log(RemoteConfigProvider remoteConfigProvider, String str) {
        Objects.requireNonNull(remoteConfigProvider);
        NullChecks.checkParameterNotNull(str, "text");
        ConfigListener configListener = remoteConfigProvider.listener;
        if (configListener != null) {
            configListener.log(str);
        }
    }

    @Override
    public void fetch(ConfigListener configListener, boolean verboseMode) {
        this.listener = configListener;
        this.verbose = verboseMode;
        this.listener = configListener;
        this.verbose = verboseMode;
        TimeoutSettings.Defaults defaults = new TimeoutSettings.Defaults();
        // Verbose mode lowers the minimum fetch interval to 5 minutes, which is 300 seconds;
        // otherwise the defaults are used unchanged.
        if (verboseMode) {
            long interval = TimeUnit.MINUTES.toSeconds(5L);
            if (interval < 0L) {
                throw new IllegalArgumentException(StringBuilders.concat("Minimum interval between fetches has to be a non-negative number. ",
                        interval, " is an invalid argument"));
            }
            defaults.baseDelay = interval;
        }
        TimeoutSettings settings = new TimeoutSettings(defaults, null);
        NullChecks.checkValueNotNull(settings, "FirebaseRemoteConfigSett\u2026      }\n        }.build()");
        DataLoader dataLoader = this.loader;
        // Settings are applied asynchronously on the loader's own executor, and the returned task
        // is not awaited.
        Tasks.call(dataLoader.executor, new ApplySettingsTask(dataLoader, settings));
    }

    @Override
    public void fetchAndActivate() {
        String str = "start fetch and activate";
        NullChecks.checkParameterNotNull(str, "text");
        ConfigListener configListener = this.listener;
        if (configListener != null) {
            configListener.log(str);
        }
        long startMillis = System.currentTimeMillis();
        DataLoader dataLoader = this.loader;
        ConfigSettings configSettings = dataLoader.settings;
        long interval = configSettings.storage.values.getLong("minimum_fetch_interval_in_seconds", ConfigSettings.DEFAULT_INTERVAL);
        // Developer mode forces the throttle interval to 0. Otherwise the stored
        // "minimum_fetch_interval_in_seconds" value is used, or the default when none is stored.
        long effectiveInterval = configSettings.storage.values.getBoolean("is_developer_mode_enabled", false) ? 0L : interval;
        // The throttle step runs on the settings executor, the result is then mapped, and
        // activation runs on the loader's executor; the listener below sees the final Boolean.
        configSettings.network.fetchConfig().continueWithTask(configSettings.executor, new ThrottleContinuation(configSettings, effectiveInterval))
                .onSuccessTask(SuccessMapper.INSTANCE)
                .onSuccessTask(dataLoader.executor, new ActivateTask(dataLoader))
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(Task<Boolean> task) {
                NullChecks.checkParameterNotNull(task, "task");
                if (task.isSuccessful()) {
                    Boolean result = task.getResult();
                    RemoteConfigProvider.log(RemoteConfigProvider.this, "fetch and activate success: need update = " + result);
                    // Observers of configLoaded are notified only on success; failure just logs
                    // the exception.
                    RemoteConfigProvider.this.configLoaded.postValue(null);
                } else {
                    RemoteConfigProvider.log(RemoteConfigProvider.this,
                            StringBuilders.newBuilder("fetch and activate failure: ").append(task.getException()).toString());
                }
                ConfigStore configStore = RemoteConfigProvider.this.loader.values;
                Objects.requireNonNull(configStore);
                // Keys from both value maps are merged through a set, so a key present in both
                // appears once and getValue decides which source wins.
                HashSet keys = new HashSet<>();
                keys.addAll(ConfigStore.getKeys(configStore.primaryValues));
                keys.addAll(ConfigStore.getKeys(configStore.secondaryValues));
                HashMap allValues = new HashMap<>();
                for (String key : (HashSet<String>) keys) {
                    allValues.put(key, configStore.getValue(key));
                }
                NullChecks.checkValueNotNull(allValues, "instance.all");
                ArrayList pairs = new ArrayList<>(allValues.size());
                for (Map.Entry entry : (Set<Map.Entry>) allValues.entrySet()) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    NullChecks.checkValueNotNull(value, "it.value");
                    ConfigValue configValue = (ConfigValue) value;
                    RemoteConfigProvider.FirebaseValue firebaseValue = new RemoteConfigProvider.FirebaseValue(configValue);
                    pairs.add(new Pair(key, firebaseValue));
                }
                Map values = CollectionHelpers.toMap(pairs);
                // Verbose output is one line of key="value" entries joined by commas, with
                // "[error]" standing in for any value that cannot be read as a string.
                if (RemoteConfigProvider.this.verbose) {
                    ArrayList lines = new ArrayList<>();
                    for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                        String line = (String) entry.getKey() + "=\""
                                + ValueUtils.asStringOrDefault((MemoryAccessor.PurchaseDetail) entry.getValue(), "[error]", null, 2, null)
                                + "\"";
                        if (line != null) {
                            lines.add(line);
                        }
                    }
                    String joined = CollectionHelpers.joinToString(lines, ",", null, null, 0, null, null, 62);
                    RemoteConfigProvider.log(RemoteConfigProvider.this, joined);
                }
                // Integer division truncates, so 2400 ms gives 2 seconds and therefore the "<3"
                // bucket; anything from 7 seconds up is ">=7".
                long elapsedSeconds = (System.currentTimeMillis() - startMillis) / 1000;
                String timeBucket;
                if (elapsedSeconds < 1L) {
                    timeBucket = "<1";
                } else if (elapsedSeconds < 2) {
                    timeBucket = "<2";
                } else if (elapsedSeconds < 3) {
                    timeBucket = "<3";
                } else if (elapsedSeconds < 4) {
                    timeBucket = "<4";
                } else if (elapsedSeconds < 5) {
                    timeBucket = "<5";
                } else if (elapsedSeconds < 6) {
                    timeBucket = "<6";
                } else if (elapsedSeconds < 7) {
                    timeBucket = "<7";
                } else {
                    timeBucket = ">=7";
                }
                RemoteConfigProvider.this.trackEvent("remote_config", "state", String.valueOf(task.isSuccessful()), "error",
                        String.valueOf(task.getException()), "time", timeBucket);
                // Each key gets its own event whose info field is key=[source]value, carrying the
                // same state, error and time fields as the summary event.
                for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                    String key = (String) entry.getKey();
                    MemoryAccessor.PurchaseDetail value = (MemoryAccessor.PurchaseDetail) entry.getValue();
                    RemoteConfigProvider.this.trackEvent("remote_config_info", "state", String.valueOf(task.isSuccessful()), "error",
                            String.valueOf(task.getException()), "time", timeBucket, "info",
                            StringBuilders.newBuilderOf(key, "=[").append(value.getSource()).append(']')
                            .append(ValueUtils.asStringOrDefault(value, "[error]", null, 2, null)).toString());
                }
            }
        });
    }

    @Override
    public MemoryAccessor.PurchaseDetail getValue(String str) {
        NullChecks.checkParameterNotNull(str, "key");
        ConfigStore configStore = this.loader.values;
        ConfigValue value = configStore.getValue(str);
        NullChecks.checkValueNotNull(value, "instance.getValue(key)");
        return new FirebaseValue(value);
    }

    @Override
    public void setDefaults(Map<String, ? extends Object> map) {
        NullChecks.checkParameterNotNull(map, "defaults");
        DataLoader dataLoader = this.loader;
        Objects.requireNonNull(dataLoader);
        HashMap hashMap = new HashMap();
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                hashMap.put(entry.getKey(), new String((byte[]) value));
            } else {
                hashMap.put(entry.getKey(), value.toString());
            }
        }
        JsonMapper container;
        try {
            JsonMapper.Builder builder = JsonMapper.builder();
            builder.json = new JSONObject(hashMap);
            container = builder.build();
        } catch (JSONException unused) {
            Tasks.forResult(null);
            return;
        }
        // The store call is asynchronous, and its task is not returned to the caller.
        dataLoader.primaryDao.store(container).onSuccessTask(ResultCallback.INSTANCE);
    }

    @Override
    public boolean getBoolean(String str) {
        NullChecks.checkParameterNotNull(str, "key");
        ConfigStore configStore = this.loader.values;
        String string = ConfigStore.getString(configStore.primaryValues, str);
        if (string != null) {
            if (ConfigStore.TRUE_PATTERN.matcher(string).matches()) {
                return true;
            }
            if (ConfigStore.FALSE_PATTERN.matcher(string).matches()) {
                return false;
            }
        }
        String string2 = ConfigStore.getString(configStore.secondaryValues, str);
        if (string2 != null) {
            if (ConfigStore.TRUE_PATTERN.matcher(string2).matches()) {
                return true;
            }
            if (ConfigStore.FALSE_PATTERN.matcher(string2).matches()) {
                return false;
            }
        }
        String.format("No value of type '%s' exists for parameter key '%s'.", new Object[]{"Boolean", str});
        return false;
    }

    /**
     * Adapts a single ConfigValue to the PurchaseDetail interface used by the base class.
     */
    public static final class FirebaseValue implements MemoryAccessor.PurchaseDetail {
        public final ConfigValue value;

        public FirebaseValue(ConfigValue firebaseRemoteConfigValue) {
            NullChecks.checkParameterNotNull(firebaseRemoteConfigValue, "firebaseRemoteConfigValue");
            value = firebaseRemoteConfigValue;
        }

        @Override
        public int getSource() {
            return value.getSource();
        }

        @Override
        public String asString(String defaultValue, ActionFunction1<? super Exception, ? extends Object> onError) {
            try {
                defaultValue = value.asString();
            } catch (Exception e) {
                if (onError != null) {
                    onError.invoke(e);
                }
            }
            return defaultValue;
        }
    }
}
