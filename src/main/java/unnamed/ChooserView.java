/*
 * Display ad of type 63 whose show and doShow do nothing. After passing both values to the
 * superclass, it rejects a null context or options.
 */
package unnamed;

import android.content.Context;

public final class ChooserView extends DisplayAd {
    public ChooserView(Context context, AdConfig.Options adConfigOptions) {
        super(context, adConfigOptions);
        Checks.checkParameterIsNotNull(context, "context");
        Checks.checkParameterIsNotNull(adConfigOptions, "options");
    }

    @Override
    public void doShow(Object obj) {
    }

    @Override
    public int getAdType() {
        return 63;
    }

    @Override
    public void show() {
    }
}
