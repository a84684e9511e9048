// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.network;

import java.util.Collections;
import java.util.Map;

/** The server's answer to one request: the class that serves the ad and its extras. */
public class AdResponse {
    private final String adUnitId;

    public AdResponse(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getBaseAdClassName() {
        return "standin.StandInFill";
    }

    public Map<String, String> getServerExtras() {
        return Collections.singletonMap("adUnitId", adUnitId);
    }
}
