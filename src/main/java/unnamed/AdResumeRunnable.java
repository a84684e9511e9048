/*
 * Runnable that, when run, tells the listener held by the adapter to resume auto-refresh, and does
 * nothing if no listener is set.
 */
package unnamed;

import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;

public final class AdResumeRunnable implements Runnable {
    public final AdAdapter adapter;

    @Override
    public final void run() {
        AdLifecycleListener.InteractionListener listener = adapter.ฬ;
        if (listener != null) {
            listener.onAdResumeAutoRefresh();
        }
    }

    public AdResumeRunnable(AdAdapter adapter) {
        this.adapter = adapter;
    }
}
