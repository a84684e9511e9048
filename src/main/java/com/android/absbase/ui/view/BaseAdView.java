/*
 * Hosts a native ad in a RelativeLayout, with an AdViewBinder made in each constructor and an
 * optional NativeAdViewBinder set from outside. The wrapper drives most behavior. When the view
 * attaches to a window, the wrapper's flags decide which pre-draw listeners go on the ad view's
 * tree observer, for two text views and for a percent display. bringChildToFront also lets the
 * wrapper restack its overlays. setAdViewWrapper must come before attachment and before
 * setOnActionListener, or neither has anything to act on. A gestureDetector, when set, decides
 * touch interception.
 */
package com.android.absbase.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdViewBinder;
import unnamed.FirstTextPreDrawListener;
import unnamed.ItemViewHolder;
import unnamed.NativeAdViewBinder;
import unnamed.PercentPreDrawListener;
import unnamed.SecondTextPreDrawListener;

public final class BaseAdView extends RelativeLayout {
    public final ItemViewHolder adViewInterface;
    public NativeAdViewBinder adViewWrapper;
    public GestureDetector gestureDetector;

    public final void setAdViewWrapper(NativeAdViewBinder wrapper) {
        this.adViewWrapper = wrapper;
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adViewInterface = new AdViewBinder(this);
    }

    public final NativeAdViewBinder getAdViewWrapper() {
        return this.adViewWrapper;
    }

    public final ItemViewHolder getAdViewInterface() {
        return this.adViewInterface;
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.adViewInterface = new AdViewBinder(this);
    }

    /**
     * Does nothing while no wrapper is bound; the listener is kept on the wrapper, not on this
     * view, so replacing the wrapper drops it.
     */
    public final void setOnActionListener(NativeAdViewBinder.ImageLoadListener listener) {
        if (this.adViewWrapper != null) {
            NativeAdViewBinder wrapper = this.adViewWrapper;
            if (wrapper != null) {
                wrapper.imageLoadListener = listener;
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NativeAdViewBinder wrapper = this.adViewWrapper;
        if (wrapper != null) {
            if (wrapper.textCheckEnabled) {
                TextView firstText = wrapper.firstTextView;
                if (firstText != null && firstText.getVisibility() == View.VISIBLE) {
                    // The observer comes from the wrapper's adView, not from this layout, and each
                    // listener is given that observer along with the wrapper.
                    ViewTreeObserver observer = wrapper.adView.getViewTreeObserver();
                    if (observer != null) {
                        observer.addOnPreDrawListener(new FirstTextPreDrawListener(wrapper, observer));
                    }
                }
                // The second text is checked only while the wrapper's secondTextChecked flag is
                // false.
                if (!wrapper.secondTextChecked) {
                    TextView secondText = wrapper.secondTextView;
                    if (secondText != null && secondText.getVisibility() == View.VISIBLE) {
                        ViewTreeObserver observer = wrapper.adView.getViewTreeObserver();
                        if (observer != null) {
                            observer.addOnPreDrawListener(new SecondTextPreDrawListener(wrapper, observer));
                        }
                    }
                }
            }
            if (wrapper.percentEnabled) {
                int percent = wrapper.percent;
                View coverView = wrapper.coverView;
                // The cover is hidden whenever the percent feature is on and a cover exists, even
                // if no percent listener is added afterwards.
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                    if (wrapper.percentView != null) {
                        // keep the percentage within 0..100
                        int clampedPercent = Math.max(0, Math.min(100, percent));
                        // Example: 150 becomes 100 and gets a listener; -5 becomes 0, and 0 adds
                        // none.
                        if (clampedPercent != 0) {
                            ViewTreeObserver observer = wrapper.adView.getViewTreeObserver();
                            if (observer != null) {
                                observer.addOnPreDrawListener(new PercentPreDrawListener(wrapper, observer,
                                        clampedPercent));
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void bringChildToFront(View child) {
        if (child != null) {
            super.bringChildToFront(child);
        }

        if (this.adViewWrapper != null) {
            NativeAdViewBinder wrapper = this.adViewWrapper;
            if (wrapper != null) {
                // The wrapper receives the same child, possibly null, after that child has been
                // raised.
                wrapper.bringOverlaysToFront(child);
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a detector is set, its result alone decides interception, and true takes the
        // gesture from the children; without one, the RelativeLayout default applies.
        return this.gestureDetector != null ? this.gestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }
}
