/*
 * Lazily created shared instance that converts dp to pixels using the system display density.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayScaler {
    public static DisplayScaler instance;

    public static DisplayScaler getInstance() {
        if(instance == null) {
            instance = new DisplayScaler();
        }
        return instance;
    }

    public int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The cast truncates, so 3 dp at density 1.5 gives 4.5, which becomes 4.
        return (int) (dp * density);
    }
}
