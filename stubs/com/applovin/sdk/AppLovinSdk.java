// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;

public class AppLovinSdk {
    private static final HashMap<String, AppLovinSdk> instances = new HashMap<>();

    private final String sdkKey;
    private String mediationProvider;
    private boolean initialized;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    /** One SDK per key. */
    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(sdkKey);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setMediationProvider(String provider) {
        this.mediationProvider = provider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    /**
     * Sets the flag at once, with no network call and no callback, unlike the SDK, which
     * initializes asynchronously.
     */
    public void initializeSdk() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
