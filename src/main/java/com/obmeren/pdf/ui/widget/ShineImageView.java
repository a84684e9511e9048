/*
 * An image view whose background comes from customDrawable, also kept as gradientBackground when
 * it is a GradientDrawable. It owns an endlessly repeating animator that goes 0 to 255 and back to
 * 0 over 1000 ms, feeding a ShineAlphaUpdater bound to this view. The animator is created but not
 * started here.
 */
package com.obmeren.pdf.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.android.absbase.ui.widget.RoundImageView;

import pdf.document.scanner.R;

import unnamed.ResourceUtils;
import unnamed.ShineAlphaUpdater;

public class ShineImageView extends RoundImageView {

    /**
     * Field initializers run after the super constructor but before the constructor body, so this
     * drawable already exists when it is set as the background.
     */
    public Drawable customDrawable = ResourceUtils.getDrawable(R.drawable.shape_history_item_detail_bg, null, null, 6);
    public GradientDrawable gradientBackground;
    public ValueAnimator shineAnimator;

    public ShineImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCustomDrawable(Drawable drawable) {
        // A null drawable is ignored and the previous one is kept.
        if(drawable == null) return;
        customDrawable = drawable;
        if (customDrawable instanceof GradientDrawable) {
            gradientBackground = (GradientDrawable) customDrawable;
        }
    }

    public ShineImageView(Context context, AttributeSet attrs,  int defStyle) {
        super(context, attrs, defStyle);
        this.setBackground(customDrawable);
        if (customDrawable instanceof GradientDrawable) {
            gradientBackground = (GradientDrawable) customDrawable;
        }
        shineAnimator = ValueAnimator.ofInt(0, 255, 0);
        shineAnimator.setDuration(1000);
        shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shineAnimator.addUpdateListener(new ShineAlphaUpdater(this));
    }

}
