/*
 * fills never passes a null or empty unit id; answer posts to the main looper, so a reply runs
 * after the requesting call returns, not inside it.
 */
package standin;

// Stand-in helper shared by the ad-network stand-ins under stubs/ (AdMob, AppLovin, Facebook,
// Amazon, ...): the networks are not reachable here, so each stand-in answers a request with this
// plain placeholder ad, or with no fill for a unit listed in noFill.

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StandInFill {
    private StandInFill() {
    }

    /** Units that answer "no fill" (a test or a run lists them). */
    public static final Set<String> noFill = Collections.synchronizedSet(new HashSet<String>());

    public static final String HEADLINE = "Sample ad";
    public static final String BODY = "A placeholder ad of the network stand-in.";
    public static final String CALL_TO_ACTION = "Open";
    public static final int COLOR = 0xFF3D7BD9;

    /** Whether a request for unitId fills: any non-empty unit not listed in noFill does. */
    public static boolean fills(String unitId) {
        return unitId != null && unitId.length() != 0 && !noFill.contains(unitId);
    }

    /** A solid 120 x 120 image. */
    public static Drawable image() {
        GradientDrawable d = new GradientDrawable();
        d.setColor(COLOR);
        d.setSize(120, 120);
        return d;
    }

    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Answers later on the main thread, as a network's callback would. */
    public static void answer(Runnable r) {
        main.post(r);
    }
}
