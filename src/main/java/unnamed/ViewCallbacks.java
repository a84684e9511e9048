/*
 * Callback interface with five no-argument ad event notifications.
 */
package unnamed;

public interface ViewCallbacks {
    public void onAdLoaded();

    public void onAdShown();

    public void onAdFailed();

    public void onAdClosed();

    void onAdClicked();

}
