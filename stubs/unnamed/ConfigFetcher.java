// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// queue the SDK's configuration fetch runs on.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConfigFetcher {
    public final ExecutorService taskQueue = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "amazon-config");
        t.setDaemon(true);
        return t;
    });
}
