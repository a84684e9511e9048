package unnamed;

import com.smaato.soma.debug.DebugCategory;

/**
 * count and limitReached are static, so every instance shares them.
 */
public class DebugCounter {

    public static DebugCounter instance = null;
    public static int count = 0;

    public static boolean limitReached = false;

    /**
     * Returns a {@link DebugCounter} instance if it exists, else creates a new one
     */
    public static DebugCounter getInstance() {
        if (instance == null) {
            instance = new DebugCounter();
        }
        return instance;
    }

    public void increment() {
        count += 1;
        DebugCategory.DEBUG.ordinal();
        // From the tenth increment on, limitReached stays true, since nothing here resets it.
        if (count >= 10) {
            limitReached = true;
        }
    }
}
