/*
 * Wraps a Surface in an implementation chosen by SDK level at construction: API 28, 26 and 24
 * variants, or a base one below 24. Equality and hash code delegate to that implementation.
 */
package unnamed;

import android.os.Build;
import android.view.Surface;

public final class SurfaceCompat {

    public final Impl impl;

    public SurfaceCompat(Surface surface) {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 28) {
            impl = new Api28Impl(surface);
        } else if (sdkVersion >= 26) {
            impl = new Api26Impl(surface);
        } else if (sdkVersion >= 24) {
            impl = new Api24Impl(surface);
        } else {
            impl = new BaseImpl(surface);
        }
    }

    /**
     * Lets callers supply an implementation directly, bypassing the version check.
     */
    public SurfaceCompat(Impl impl) {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SurfaceCompat)) {
            return false;
        }
        return impl.equals(((SurfaceCompat) o).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    public interface Impl {
        String getDisplayName();

        Surface getSurface();

        Object getSurfaceTag();
    }
}
