/*
 * Removes a global layout listener from a ViewTreeObserver, calling the method that suits the SDK
 * level reported through LayoutCompat.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

public class GlobalLayoutRemover {
    public final LayoutCompat compat;

    public GlobalLayoutRemover() {
        LayoutCompat compat = new LayoutCompat();
        this.compat = compat;
    }

    @SuppressLint({"NewApi"})
    public boolean removeGlobalLayoutListener(ViewTreeObserver viewTreeObserver,
                                              ViewTreeObserver.OnGlobalLayoutListener listener) {
        // A dead observer can't be changed, so this returns false. True means removal was
        // attempted, not that the listener was present. API 16 and above use
        // removeOnGlobalLayoutListener; older releases use the older name.
        if (viewTreeObserver.isAlive()) {
            if (SdkVersion.isAtLeast(this.compat, Build.VERSION_CODES.JELLY_BEAN)) {
                viewTreeObserver.removeOnGlobalLayoutListener(listener);
            } else {
                viewTreeObserver.removeGlobalOnLayoutListener(listener);
            }
            return true;
        }
        return false;
    }
}
