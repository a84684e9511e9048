// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// app key the SDK requests ads under.
package unnamed;

public final class AppKeyConfig {
    public volatile String appKey;
}
