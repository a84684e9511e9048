/*
 * Builds an indicator view for the owner, stores it on the owner and adds it to the owner's
 * container as a square whose side is 4 times the owner's density.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class AddIndicatorRunnable implements Runnable {
    public final Context context;
    public final IndicatorOwner owner;

    public AddIndicatorRunnable(IndicatorOwner owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.indicator = owner.new Indicator(context);
        FrameLayout.LayoutParams indicatorLayoutParam = new FrameLayout.LayoutParams((int) (4 * owner.density), (int) (4 * owner.density));
        // With gravity 0 the margins alone place the view, so density 2 and container height 100
        // give an 8 px square with top margin 92, flush with the bottom.
        indicatorLayoutParam.setMargins(0, owner.container.height - (int) (4 * owner.density), 0, 0);
        indicatorLayoutParam.gravity = 0;
        owner.container.addView(owner.indicator, indicatorLayoutParam);
    }
}
