/*
 * Turns layout suppression on a ViewGroup on or off: API 29 and later call suppressLayout
 * directly, while older releases try it only as long as suppressLayoutSupported stays true.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;

public class SuppressLayoutHelper {
    public static Method suppressLayoutMethod;
    public static boolean suppressLayoutChecked = false;
    public static boolean suppressLayoutSupported = true;

    public static void suppressLayout(ViewGroup viewGroup, boolean z) {
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(z);
        } else if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(z);
            } catch (NoSuchMethodError e) {
                // A missing method turns off further attempts for the rest of the process.
                suppressLayoutSupported = false;
            }
        }
    }
}
