/*
 * Extends DrawableContainer and overrides only the intrinsic width and height, the natural size a
 * host reads when sizing it.
 */
package com.android.absbase.ui.widget.drawable;

import java.util.Objects;

public class SpecifiedDrawable extends DrawableContainer {

    @Override
    public int getIntrinsicWidth() {
        Objects.requireNonNull(null);
        throw null;
    }

    @Override
    public int getIntrinsicHeight() {
        Objects.requireNonNull(null);
        throw null;
    }
}
