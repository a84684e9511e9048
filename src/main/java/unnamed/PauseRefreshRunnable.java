/*
 * Runnable that reads an interaction listener from the given adapter each time it runs and asks it
 * to pause auto refresh, skipping the call when none is set.
 */
package unnamed;

import com.mopub.mobileads.AdAdapter;
import com.mopub.mobileads.AdLifecycleListener;

public final class PauseRefreshRunnable implements Runnable {
  public final AdAdapter adapter;

  public PauseRefreshRunnable(AdAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void run() {
    AdLifecycleListener.InteractionListener interactionListener = this.adapter.ฬ;
    if (interactionListener != null) {
      interactionListener.onAdPauseAutoRefresh();
    }
  }
}
