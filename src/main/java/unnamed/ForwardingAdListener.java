/*
 * Relays ad lifecycle callbacks to an optional listener and passes the stored adHandle in place of
 * any ad given. Each method first checks that listener is non-null, so a wrapper built with null
 * drops every event. onAdCompleted and onAdFailed pass no handle.
 */
package unnamed;

public final class ForwardingAdListener implements AdEventListener {
    public final AdBase adHandle;
    public final AdListener3 listener;

    public ForwardingAdListener(AdBase adHandle, AdListener3 listener) {
        this.adHandle = adHandle;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(AdBase ad) {
        c3.ส(ad, "var1");
        // The ad argument is not forwarded; the listener receives adHandle instead.
        AdListener3 current = this.listener;
        if (current != null) {
            current.onLoaded(this.adHandle);
        }
    }

    @Override
    public void onAdOpened() {
        AdListener3 current = this.listener;
        if (current != null) {
            current.onOpened(this.adHandle);
        }
    }

    @Override
    public void onAdReward(String type, int amount) {
        c3.ส(type, "type");
        // type and amount pass through unchanged alongside adHandle.
        AdListener3 current = this.listener;
        if (current != null) {
            current.onRewarded(this.adHandle, type, amount);
        }
    }

    @Override
    public void onAdClosed() {
        AdListener3 current = this.listener;
        if (current != null) {
            current.onClosed(this.adHandle);
        }
    }

    @Override
    public void onAdClicked() {
        AdListener3 current = this.listener;
        if (current != null) {
            current.onClicked(this.adHandle);
        }
    }

    @Override
    public void onAdCompleted() {
        AdListener3 current = this.listener;
        if (current != null) {
            current.onCompleted();
        }
    }

    @Override
    public void onAdFailed(String message) {
        c3.ส(message, "var1");
        // Only the message reaches the listener; no handle is passed here.
        AdListener3 current = this.listener;
        if (current != null) {
            current.onError(message);
        }
    }
}
