/*
 * A FrameLayout that, once its XML children are inflated, looks up a cover container and a
 * click-target view by resource id and publishes them in public fields for callers to use.
 */
package com.android.absbase.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.a.b.c.R;

import unnamed.ItemViewHolder;

/**
 * The layout have ad's cover information
 */
public final class SidebarLayout extends FrameLayout {

    /**
     * Touch layout of ad
     */
    public View clickLayout;

    /**
     * Touch layout
     */
    public ViewGroup coverLayout;

    public SidebarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
    }

    public SidebarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
    }

    public ItemViewHolder getAdView() {
        return null;
    }

    public void setAdTouchStyle(final int touchLayoutId) {
    }

    @Override
    public void onFinishInflate() {
        // Both fields stay null until inflation finishes, so callers must read them only after
        // this runs; findViewById also gives null when no inflated child carries the id.
        super.onFinishInflate();
        // The cast throws ClassCastException if the view found under this id is not a ViewGroup.
        coverLayout = (ViewGroup) this.findViewById(R.id.cover_layout);
        clickLayout = this.findViewById(R.id.native_ad_style1_click_layout);
    }
}
