// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): turns
// the app key the app gives into the form the SDK keeps.
package unnamed;

public final class AppKeys {
    private AppKeys() {
    }

    public static String from(String key) {
        return key.trim();
    }
}
