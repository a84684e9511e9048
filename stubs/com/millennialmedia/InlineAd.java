// Stand-in for the Millennial Media SDK: the members this app calls (the network is not reachable
// here; nothing in the app loads through it).
package com.millennialmedia;

import android.view.ViewGroup;

/** An inline (banner) ad placement in parent. */
public class InlineAd {
    public final String placementId;
    public final ViewGroup parent;

    private InlineAd(String placementId, ViewGroup parent) {
        this.placementId = placementId;
        this.parent = parent;
    }

    public static InlineAd createInstance(String placementId, ViewGroup parent) throws MMException {
        // Only an empty or null id throws here; the SDK also throws when it has not been
        // initialized.
        if (placementId == null || placementId.length() == 0) {
            throw new MMException("placement id is empty");
        }
        return new InlineAd(placementId, parent);
    }
}
