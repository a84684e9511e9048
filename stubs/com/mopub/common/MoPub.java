// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.common;

import android.content.Context;

import standin.StandInFill;

/** The SDK's setup: it is ready once the listener hears of it, on the main thread. */
public final class MoPub {
    private MoPub() {
    }

    private static boolean initialized;

    public static void initializeSdk(Context context, String adUnitId, SdkInitializationListener listener) {
        StandInFill.answer(() -> {
            initialized = true;
            if (listener != null) listener.onInitializationFinished();
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }
}
