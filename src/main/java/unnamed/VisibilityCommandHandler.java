/*
 * Applies a command's "visible" JSON flag to a view that filters commands. True shows the view,
 * while false or a missing key hides it as INVISIBLE, so it keeps its layout space.
 */
package unnamed;

import android.view.View;

public class VisibilityCommandHandler implements AdCommandHandler {
    public final ActionFilter filter;

    public VisibilityCommandHandler(ActionFilter filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void handle(AdCommand command) {
        if (filter.accepts(command)) {
            // The filter must itself be a View, because it is cast here.
            View view = (View) filter;
            String string = "visible";
            boolean visible = command.json.optBoolean(string);
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
