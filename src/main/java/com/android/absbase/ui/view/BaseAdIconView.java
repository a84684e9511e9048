/*
 * Hosts an ad icon in a LinearLayout whose presenter, an AdIconPresenter built with this view, is
 * exposed as adViewInterface. bringChildToFront keeps the presenter's footer view and frame layout
 * above the other children. A click on any view that uses this one as its listener calls the
 * presenter's hide. The action listener is only stored and returned in this class.
 */
package com.android.absbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.AdIconPresenter;
import unnamed.AppEnvironment;
import unnamed.ItemViewHolder;

public final class BaseAdIconView extends LinearLayout implements View.OnClickListener {
    public static final int DEFAULT_STYLE = 0;
    public final boolean debugEnabled = AppEnvironment.isDebuggable();
    public final ItemViewHolder adViewInterface = new AdIconPresenter(this);
    public BaseAdIconView.OnActionListener onActionListener;

    public BaseAdIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaseAdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ItemViewHolder getAdViewInterface() {
        return this.adViewInterface;
    }

    public final BaseAdIconView.OnActionListener getOnActionListener() {
        return this.onActionListener;
    }

    public final void setOnActionListener(BaseAdIconView.OnActionListener listener) {
        this.onActionListener = listener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void bringChildToFront(View child) {
        // A null child is skipped, yet the footer and the frame layout are still raised; the frame
        // layout is raised last and so ends on top.
        if (child != null) {
            super.bringChildToFront(child);
        }

        View footer = this.adViewInterface.getFooterView();
        if (footer != null) {
            super.bringChildToFront(footer);
        }

        ViewGroup frameLayout = this.adViewInterface.getFrameLayout();
        if (frameLayout != null) {
            super.bringChildToFront(frameLayout);
        }

    }

    @Override
    public void onClick(View v) {
        // Any exception from hide is printed and swallowed, so a click cannot crash this view.
        try {
            this.adViewInterface.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnActionListener {
        void onAdIconChanged(ImageView icon, boolean positive);
    }
}
