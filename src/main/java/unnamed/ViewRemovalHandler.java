/*
 * Handles remove commands for a ViewContainer by the view and ad view registered under the
 * command's id.
 */
package unnamed;

import android.view.View;

public class ViewRemovalHandler implements AdCommandHandler {

    public final ViewContainer owner;

    public ViewRemovalHandler(ViewContainer view) {
        owner = view;
    }

    @Override
    public void onRemoveRequest(AdCommand commandMap) {
        if (this.owner.accepts(commandMap)) {
            ViewContainer container = this.owner;

            // Both maps lose the id even when only one has it; the ad view leaves the container
            // only when both existed, and otherwise the command name and id are reported as
            // missing.
            int viewId = commandMap.params.optInt("id");
            View view = container.views.remove(Integer.valueOf(viewId));
            ActionFilter adView = container.adViews.remove(Integer.valueOf(viewId));

            if (view != null && adView != null) {
                container.removeView(adView);
            } else {
                ActivityTracker.getInstance().getReporter().reportMissing(commandMap.name, "" + viewId);
            }
        }
    }
}
