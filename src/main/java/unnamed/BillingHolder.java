/*
 * Subclass of DownloadListenerBridge that holds the OkDownloadExecutor passed to it.
 */
package unnamed;

public final class BillingHolder extends DownloadListenerBridge {

    public final OkDownloadExecutor owner;

    public BillingHolder(OkDownloadExecutor download) {
        this.owner = download;
    }
}
