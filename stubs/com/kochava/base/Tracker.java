// Stand-in for the Kochava attribution SDK. It keeps the configuration and accepts the events the
// app sends; it has no server, so no attribution ever arrives and the install referrer is empty.
package com.kochava.base;

import android.content.Context;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Tracker {
    private static Configuration configuration;

    private Tracker() {
    }

    public static final class Configuration {
        public final Context context;
        public String appGuid;
        public AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> custom = new LinkedHashMap<>();

        public Event(String name) {
            this.name = name;
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, long value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, double value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, boolean value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, Date value) {
            custom.put(key, value);
            return this;
        }
    }

    public static final class InstallReferrer {
        public final String referrer;

        InstallReferrer(String referrer) {
            this.referrer = referrer;
        }
    }

    public static synchronized void configure(Configuration config) {
        configuration = config;
    }

    public static synchronized boolean isConfigured() {
        return configuration != null && configuration.appGuid != null && !configuration.appGuid.isEmpty();
    }

    /**
     * Empty body: events are dropped here, whereas Kochava queues them for its server.
     */
    public static void sendEvent(Event event) {
    }

    public static InstallReferrer getInstallReferrer() {
        return new InstallReferrer("");
    }
}
