/*
 * Returns the given context unchanged on every path of wrap; the two early checks only return
 * sooner when it is already this wrapper type or its resources are WrappedResources.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

public class BaseContextWrapper extends ContextWrapper {
    public static final Object lock = new Object();

    public static Context wrap(Context context) {
        if (context instanceof BaseContextWrapper) {
            return context;
        }

        if ((context.getResources() instanceof WrappedResources))
            return context;

        context.getResources();
        int mode = WrapperConfig.mode;
        return context;
    }

    protected BaseContextWrapper() {
        super(null);
    }
}
