// Stand-in for the Kochava attribution SDK's attribution callback.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);

    void onFailure(String message);
}
