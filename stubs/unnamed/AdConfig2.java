// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// options of an ad request; the app sets none.
package unnamed;

public final class AdConfig2 {
}
