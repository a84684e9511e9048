// Stand-in for Firebase Analytics. It accepts the events the app logs and keeps only the last one
// (there is no Firebase backend); the field and method names are the ones the app's code calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;


public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The event logger inside the SDK. */
    public final Logger ฮ = new Logger();

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, unlike Firebase Analytics, which uses it to set up the SDK.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public static final class Logger {
        /** The last event logged, null before the first. */
        public volatile Event lastEvent;

        /** logEvent(name, params) */
        public void zza(String name, Bundle params) {
            lastEvent = new Event(name, new Bundle(params));
        }
    }

    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
