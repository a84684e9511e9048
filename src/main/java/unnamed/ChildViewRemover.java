/*
 * Handles an ad command that removes one child ad view. The command's "id" param keys two maps in
 * the container, one of plain views and one of ContainerAdView objects. A matching pair is stopped
 * and detached; a miss is only logged with the command name and id.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public class ChildViewRemover implements AdCommandHandler {
    public final ViewContainer container;

    public ChildViewRemover(ViewContainer container) {
        this.container = container;
    }

    @Override
    public void removeView(AdCommand command) {
        // Commands the container does not accept are ignored.
        if (this.container.canHandle(command)) {
            ViewContainer container = this.container;
            Objects.requireNonNull(container);
            int optInt = command.params.optInt("id");
            // Both maps lose the id before the check, so an entry present in only one of them is
            // still dropped.
            View removedView = container.views.remove(Integer.valueOf(optInt));
            ContainerAdView removedAdView = container.adViews.remove(Integer.valueOf(optInt));
            if (removedView == null || removedAdView == null) {
                ActivityTracker.getInstance().getLogger().logEvent(command.commandName, "" + optInt);
            } else {
                if (removedAdView.timer != null) {
                    removedAdView.cancelTimer();
                }
                if (removedAdView.pendingDestroy != null) {
                    removedAdView.destroyed = true;
                }
                removedAdView.executor.shutdown();
                container.removeView(removedAdView);
            }
        }
    }
}
