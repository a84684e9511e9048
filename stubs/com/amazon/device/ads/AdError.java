// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// members this app calls. A failed request's message (ฮ) and code (ว).
package com.amazon.device.ads;

public final class AdError {
    public final String ฮ;
    public final Integer ว;

    public AdError(int code, String message) {
        this.ว = code;
        this.ฮ = message;
    }
}
