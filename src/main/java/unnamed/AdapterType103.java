/*
 * Network a10's rewarded ad, type 103: every load fails at once with "a10 not support...", so no
 * ad is ever loaded and doShow is empty.
 */
package unnamed;

import android.content.Context;

/**
 * The rewarded ad (type 103) of network "a10" (MediationAdapters). The app carries no SDK of that
 * network, so a load fails at once, as Vungle's and MobFox's ads do.
 */
public final class AdapterType103 extends AdBase {
    public AdapterType103(Context context, MediationAdapters.Config2 options) {
        super(options);
    }

    @Override
    public int getAdType() {
        return 103;
    }

    @Override
    public void doLoad() {
        onLoadFailed("a10 not support...");
    }

    @Override
    public void doShow(Object ad) {
    }
}
