// Stand-in for the AppLovin SDK (MAX): the members this app calls. The network is not reachable
// here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit
// it lists) on the main thread.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    private boolean creativeDebuggerEnabled;

    public AppLovinSdkSettings(Context context) {
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        this.creativeDebuggerEnabled = enabled;
    }

    public boolean isCreativeDebuggerEnabled() {
        return creativeDebuggerEnabled;
    }
}
