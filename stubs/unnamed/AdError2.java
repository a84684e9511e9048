// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

/** The zone a request had no fill for. */
public final class AdError2 {
    public final String zoneId;

    public AdError2(String zoneId) {
        this.zoneId = zoneId;
    }
}
