/*
 * When the ActionFilter view accepts an AdCommand, copies position and size from the command's
 * JSON data onto the view. It then applies them as the top-left margins, width and height of the
 * view's FrameLayout layout params.
 */
package unnamed;

import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * 视图边界处理器，用于动态更新指定视图的位置和尺寸。
 */
public class ViewBoundsHandler implements AdCommandHandler {
    public final ActionFilter view;

    public ViewBoundsHandler(ActionFilter view) {
        this.view = view;
    }

    /**
     * 处理广告命令，更新视图的边界
     *
     * @param command 包含边界信息的广告命令
     */
    @Override
    public void handle(AdCommand command) {
        if (view.accepts(command)) {
            ActionFilter target = view;
            JSONObject data = command.data;
            // optInt returns 0 for a missing or non-numeric key, so an absent field puts the view
            // at 0 or sizes it to 0.
            target.boundsX = data.optInt("x");
            target.boundsY = data.optInt("y");
            target.boundsWidth = data.optInt("width");
            target.boundsHeight = data.optInt("height");
            // The cast requires the view to sit in a FrameLayout; other layout params make it
            // throw ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) target.getLayoutParams();
            layoutParams.setMargins(target.boundsX, target.boundsY, 0, 0);
            layoutParams.width = target.boundsWidth;
            layoutParams.height = target.boundsHeight;
            // Setting the params again makes the view lay out with the new values.
            target.setLayoutParams(layoutParams);
        }
    }
}
