/*
 * Prepares a tooltip window. The constructor inflates the tooltip layout with no parent, finds its
 * message TextView and presets the window layout params, covering title, package, size, pixel
 * format, animation and flags. hide() removes the content view from the window manager only while
 * the view is attached.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.R;

public class TooltipPopup {
    public final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public final Rect bounds;
    public final int[] screenLocation;
    public final int[] windowLocation;
    public final TextView messageView;
    public final Context context;
    public final View contentView;

    public TooltipPopup(Context context) {
        this.bounds = new Rect();
        this.screenLocation = new int[2];
        this.windowLocation = new int[2];
        this.context = context;
        // With a null root, the inflated view is not attached to any parent here.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.abc_tooltip, (ViewGroup) null);
        this.messageView = this.contentView.findViewById(R.id.message);
        this.layoutParams.setTitle(TooltipPopup.class.getSimpleName());
        this.layoutParams.packageName = this.context.getPackageName();
        // application sub-panel window
        this.layoutParams.type = 1002;
        // wrap content
        this.layoutParams.width = -2;
        this.layoutParams.height = -2;
        // translucent pixel format
        this.layoutParams.format = -3;
        this.layoutParams.windowAnimations = R.style.Animation_AppCompat_Tooltip;
        // not focusable and not touchable
        this.layoutParams.flags = 24;
    }

    public void hide() {
        // A parent exists only once the view has been added to a window, so hiding twice, or
        // before it is ever shown, does nothing.
        if (this.contentView.getParent() != null) {
            ((WindowManager) this.context.getSystemService("window")).removeView(this.contentView);
        }

    }
}
