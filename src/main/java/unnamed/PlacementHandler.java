/*
 * An ad of type 93 that never loads: each load ends at once in a failure, and a show request does
 * nothing.
 */
package unnamed;

import android.content.Context;

/**
 * The rewarded ad (type 93) of network "a9" (ModuleFactories). The app carries no SDK of that
 * network, so a load fails at once, as Vungle's and MobFox's ads do.
 */
public final class PlacementHandler extends AdBase {
    public PlacementHandler(Context context, ModuleFactories.CompatOptions options) {
        // Only the options reach the base class; the context is not kept.
        super(options);
    }

    @Override
    public int getAdType() {
        return 93;
    }

    @Override
    public void doLoad() {
        onLoadFailed("a9 not support...");
    }

    @Override
    public void doShow(Object ad) {
    }
}
