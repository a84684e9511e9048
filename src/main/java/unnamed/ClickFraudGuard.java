/*
 * Lazily created singleton with static helpers for judging ad clicks. The helpers check whether a
 * view is visible on screen, whether it meets a minimum size, and whether a click came too soon
 * after lastClickTime, which is then reported as an auto click.
 */
package unnamed;

import android.graphics.Rect;

import com.smaato.soma.BaseView;
import com.smaato.soma.measurements.FraudesType;

public class ClickFraudGuard {

    public static long lastClickTime; // ms
    public static ClickFraudGuard instance;

    public static final ClickFraudGuard getInstance() {
        if (instance == null) {
            instance = new ClickFraudGuard();
        }
        return instance;
    }

    public static boolean isVisibleOnScreen(ClickFraudGuard guard, BaseView baseView) {
        return baseView.getGlobalVisibleRect(new Rect(baseView.getLeft(), baseView.getTop(), baseView.getRight(),
                baseView.getBottom()));
    }

    public static boolean isLargeEnough(ClickFraudGuard guard, BaseView baseView) {
        // Passes when either dimension reaches its threshold: 300x50 passes, while 319x49 fails.
        return baseView.getWidth() >= 320 || baseView.getHeight() >= 50;
    }

    public final void reportAutoClick() {
        long now = System.currentTimeMillis();
        // Only a click within 3000 ms of lastClickTime is reported; lastClickTime itself is not
        // updated here.
        if (now - lastClickTime <= 3000L) {
            //Report auto click;
            FraudReporter.getInstance().report(FraudesType.AUTO_CLICK);
        }
    }
}
