// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// fetch of the SDK's configuration. There is no Amazon server, so the SDK keeps its defaults.
package unnamed;

public final class ConfigFetchTask implements Runnable {
    public final ConfigFetcher fetcher;

    public ConfigFetchTask(ConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
    }
}
