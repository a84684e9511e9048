// Stand-in for Flurry's FlurryAgentListener (com.flurry.android), which is not served: told when
// a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
