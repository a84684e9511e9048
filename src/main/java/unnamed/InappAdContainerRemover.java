/*
 * Handles an ad-removed command by removing, from the container's maps, the view and text view
 * registered under the command's id. It removes the text view from the layout only when both were
 * found, and logs the command type and id otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class InappAdContainerRemover implements AdCommandHandler {
    public final ViewContainer container;

    public InappAdContainerRemover(ViewContainer container) {
        this.container = container;
    }

    @Override
    public void onAdRemoved(AdCommand command) {
        if (container.containsCommand(command)) {
            ViewContainer viewContainer = container;
            // optInt yields 0 when the "id" parameter is missing or not numeric, so a lookup under
            // 0 follows.
            int id = command.params.optInt("id");
            View view = viewContainer.views.remove(Integer.valueOf(id));
            TextView textView;
            // The flag is looked up and removed under the container's currentId, not the command
            // id. An entry must exist, because the removed Boolean is unboxed. The flag picks
            // which text view map is cleared.
            if (viewContainer.firstTextViewFlags.remove(Integer.valueOf(viewContainer.currentId)).booleanValue()) {
                textView = viewContainer.firstTextViews.remove(Integer.valueOf(id));
            } else {
                textView = viewContainer.secondTextViews.remove(Integer.valueOf(id));
            }
            // Both maps are already cleared for this id at this point, even when only one of them
            // held an entry.
            if (view != null && textView != null) {
                viewContainer.removeView(textView);
            } else {
                ActivityTracker.get().getLogger().log(command.type, "" + id);
            }
        }
    }
}
