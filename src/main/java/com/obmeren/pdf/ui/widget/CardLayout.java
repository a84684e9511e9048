/*
 * Rounds a ConstraintLayout's corners by clipping it to a rounded-rectangle outline and fills it
 * with a background color before its children draw. Radius and color come from styled attributes,
 * with defaults of 10 and white. setRadius stores the radius, which the outline provider reads
 * whenever an outline is requested.
 */
package com.obmeren.pdf.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obmeren.pdf.R$styleable;

@SuppressLint("ObsoleteSdkInt")
public final class CardLayout extends ConstraintLayout {
    public float radius;
    public int backgroundColor;
    public final RoundRectOutlineProvider outlineProvider = new RoundRectOutlineProvider();

    public CardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 10.0F;
        backgroundColor = Color.WHITE;
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.CardLayout);
        // In the CardLayout styleable, index 1 is the radius and index 0 the color; the defaults
        // above apply when an attribute is unset.
        radius = ta.getDimension(1, radius);
        backgroundColor = ta.getColor(0, backgroundColor);
        setRadius(radius);
        ta.recycle();
    }

    public final void setRadius(float value) {
        radius = value;
        setClipToOutline(true);
        setOutlineProvider((ViewOutlineProvider)outlineProvider);
        this.invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas != null) {
            // The color is drawn before the children and clipped by the outline, so the fill takes
            // the rounded shape.
            canvas.drawColor(backgroundColor);
        }

        super.dispatchDraw(canvas);
    }

    /**
     * As an inner class, it sizes the outline from this layout's width and height rather than from
     * the view argument.
     */
    public final class RoundRectOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            if (outline != null) {
                outline.setRoundRect(0, 0, getWidth(), getHeight(), radius);
            }
        }
    }
}
