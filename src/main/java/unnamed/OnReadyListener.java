/*
 * Callback interface that adds a single onReady notification to the ViewCallbacks contract.
 */
package unnamed;

public interface OnReadyListener extends ViewCallbacks {
    void onReady();
}
