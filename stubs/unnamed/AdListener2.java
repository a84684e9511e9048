// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

/** What a full-screen ad request reports. */
public abstract class AdListener2 {
    public abstract void onRequestFilled(Ad3 ad);

    public void onRequestNotFilled(AdError2 error) {
    }

    public void onOpened(Ad3 ad) {
    }

    public void onClosed(Ad3 ad) {
    }

    public void onClicked(Ad3 ad) {
    }

    public void onExpiring(Ad3 ad) {
    }

    public void onLeftApplication(Ad3 ad) {
    }

    public void onAudioStarted(Ad3 ad) {
    }

    public void onAudioStopped(Ad3 ad) {
    }

    public void onPurchaseEvent(Ad3 ad, String productId, int engagementType) {
    }
}
