/*
 * A SeekBar subclass that adds only non-null checks on the context and the attributes in both
 * constructors; drawing is left to SeekBar unchanged.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class MySeekBar extends SeekBar {
    /**
     * attrs must be non-null, so this view cannot be built from code without an attribute set.
     */
    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
    }
}
