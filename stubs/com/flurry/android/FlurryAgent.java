// Stand-in for Flurry's FlurryAgent (com.flurry.android), an outside analytics service that is not
// served: the builder takes the settings and the key, and logged events are accepted and go
// nowhere.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    /** Accepts an event; there is no service to send it to. */
    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static final class Builder {
        private FlurryAgentListener listener;

        /**
         * These settings are accepted and ignored here: nothing logs, captures exceptions or times
         * sessions.
         */
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /** Starts the agent with the key; a session starts at once. */
        public void build(Context context, String apiKey) {
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
