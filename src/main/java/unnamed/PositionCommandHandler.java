/*
 * Moves and resizes a view from an accepted command's JSON. x and y become the left and top
 * margins, and width and height become the layout size. Each value is read with optInt, so a
 * missing key gives 0.
 */
package unnamed;

import android.widget.FrameLayout;

import org.json.JSONObject;

public class PositionCommandHandler implements AdCommandHandler {
    public final AdPositionView view;
    public PositionCommandHandler(AdPositionView view) {
        this.view = view;
    }
    @Override
    public void handle(AdCommand command) {
        if (view.accepts(command)) {
            AdPositionView view = this.view;
            JSONObject json = command.json;
            String paramsX = "x";
            view.x = json.optInt(paramsX);
            String paramsY = "y";
            view.y = json.optInt(paramsY);
            String paramsWidth = "width";
            view.width = json.optInt(paramsWidth);
            view.height = json.optInt("height");
            // The cast requires the view's params to be FrameLayout.LayoutParams, so the view must
            // sit in a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(view.x, view.y, 0, 0);
            params.width = view.width;
            params.height = view.height;
            // The params are set again so the new margins and size take effect on the next layout.
            view.setLayoutParams(params);
        }
    }
}
