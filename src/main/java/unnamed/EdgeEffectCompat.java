/*
 * Wraps one platform EdgeEffect, built from the given context, and passes finished checks and
 * release calls to it.
 */
package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * 对 {@link EdgeEffect} 的简单包装。
 */
public final class EdgeEffectCompat {

    public EdgeEffect edgeEffect;

    @Deprecated
    public EdgeEffectCompat(Context context) {
        this.edgeEffect = new EdgeEffect(context);
    }

    @Deprecated
    public boolean isFinished() {
        return this.edgeEffect.isFinished();
    }

    @Deprecated
    public boolean releaseAndIsFinished() {
        // Release runs first, so the result tells whether the effect is finished after the
        // release.
        this.edgeEffect.onRelease();
        return this.edgeEffect.isFinished();
    }
}
