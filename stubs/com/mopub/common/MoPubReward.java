// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.common;

public final class MoPubReward {
    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    public String getLabel() {
        return label;
    }

    public int getAmount() {
        return amount;
    }
}
