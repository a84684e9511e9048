/*
 * Forwards a collapse notification to the adapter's interaction listener, read each time run
 * executes, so it reflects the listener current at that moment.
 */
package unnamed;

import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;

public final class AdCollapseRunnable implements Runnable {
    public final AdAdapter adapter;

    public AdCollapseRunnable(final AdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        final AdLifecycleListener.InteractionListener listener = this.adapter.ฬ;
        // With no listener set on the adapter, running this does nothing.
        if (listener != null) {
            listener.onAdCollapsed();
        }
    }
}
