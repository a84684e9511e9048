/*
 * Network a10's banner, type 100: every load ends at once in onLoadFailed with "a10 not
 * support...", so no ad is ever loaded and doShow is empty.
 */
package unnamed;

import android.content.Context;

/**
 * The banner (type 100) of network "a10" (MediationAdapters). The app carries no SDK of that
 * network, so a load fails at once, as Vungle's and MobFox's ads do.
 */
public final class AdapterType100 extends AdBase {
    public AdapterType100(Context context, MediationAdapters.Config2 options) {
        super(options);
    }

    @Override
    public int getAdType() {
        return 100;
    }

    @Override
    public void doLoad() {
        onLoadFailed("a10 not support...");
    }

    @Override
    public void doShow(Object ad) {
    }
}
