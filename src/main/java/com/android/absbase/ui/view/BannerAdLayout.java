/*
 * Lets the user swipe an ad container sideways out of this layout to dismiss it. onFinishInflate
 * finds the open and close buttons and the container, hides both buttons and builds the DragHelper
 * with the inner DragCallback; touch events then flow into that helper. The callback moves only
 * the container, and only horizontally, and records slideDirection once its left edge passes a
 * quarter of the width. On release it settles the container off one side or back to 0.
 * computeScroll steps that animation each frame and calls clearAd once settling stops with no drag
 * held and a direction recorded.
 */
package com.android.absbase.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ads.banner.ui.R;

import unnamed.AdManager;
import unnamed.DragHelper;
import unnamed.ItemViewHolder;

public final class BannerAdLayout extends FrameLayout {
    public FrameLayout adContainer;
    public TextView openButton;
    public TextView closeButton;
    /**
     * Null until onFinishInflate builds it; every use checks for null, so touches and scrolls
     * before inflation do nothing.
     */
    public DragHelper dragHelper = null;
    // 1: dragged right past a quarter of the width, 2: dragged left past a quarter of the width
    public int slideDirection = 0;
    /**
     * True from capture to release; computeScroll waits for false before clearing, so the ad is
     * not removed while a finger still holds it.
     */
    private boolean dragging = false;
    /**
     * Read only in computeScroll for direction 1, where every value leads to clearAd.
     */
    public int adTouchStyle;

    public BannerAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper());
    }

    public BannerAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        DragHelper dragHelper = this.dragHelper;
        // While the helper is still settling, redraw so this runs again on the next frame. Once it
        // stops and the container is not being held, a recorded slide direction clears the ad.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            this.invalidate();
        } else if (!this.dragging) {
            switch (this.slideDirection) {
                case 1:
                    switch (this.adTouchStyle) {
                        default:
                            this.clearAd(true);
                            break;
                    }
                    break;
                case 2:
                    this.clearAd(true);
                    break;
                default:
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Without hardware acceleration, draw calls computeScroll itself, so the settle steps and
        // the clear check also run in that rendering path.
        if (!isHardwareAccelerated()) {
            computeScroll();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // ViewGroups skip drawing by default; clearing that flag makes draw, and through it
        // computeScroll, run for this layout.
        setWillNotDraw(false);
        openButton = (TextView)this.findViewById(R.id.tv_open);
        closeButton = (TextView)this.findViewById(R.id.tv_close);
        adContainer = (FrameLayout)this.findViewById(R.id.native_ad_layout);
        TextView view = openButton;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        TextView closeView = closeButton;
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        // Built only after adContainer is found, because the callback compares captured views
        // against that field.
        DragHelper.Callback callback = new DragCallback();
        dragHelper = new DragHelper(this.getContext(), this, callback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // Masked actions 1 and 3 are ACTION_UP and ACTION_CANCEL: the helper aborts any drag
            // and the event is not intercepted. Other actions, or an exception here, fall through
            // to shouldInterceptTouchEvent.
            switch (event.getActionMasked()) {
                case 1:
                case 3:
                    DragHelper helper = this.dragHelper;
                    if (helper != null) {
                        helper.abort();
                    }
                    return false;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DragHelper helper = this.dragHelper;
        if (helper != null) {
            result = helper.shouldInterceptTouchEvent(event);
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when the helper throws, so this layout keeps receiving the rest of the
        // gesture; on an exception the event is also handed to the FrameLayout handler.
        try {
            DragHelper helper = this.dragHelper;
            if (helper != null) {
                helper.processTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onTouchEvent(event);
        }
        return true;
    }

    public void setAdTouchStyle(int style) {
        this.adTouchStyle = style;
    }

    /**
     * Reached from computeScroll after a swipe has settled off screen; empties the container
     * before notifying AdManager.
     */
    public void clearAd(boolean removeItself) {
        FrameLayout container = this.adContainer;
        if (container != null) {
            container.removeAllViews();
        }
        AdManager.instance.remove(null, false);
    }

    public ItemViewHolder getAdView() {
        return null;
    }

    private static void getMSlidingtype$annotations() {
    }

    public final class DragCallback extends DragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the ad container can be picked up; a touch on any other child starts no drag.
            return BannerAdLayout.this.adContainer == child;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // No clamp: the container follows the finger past either edge, which is what lets it
            // cross the quarter-width thresholds.
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return BannerAdLayout.this.adContainer == child ? ((FrameLayout)child).getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            BannerAdLayout.this.dragging = true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Clears dragging, then sends the container to x = width (off right) for direction 1,
            // -width (off left) for 2, or back to 0 otherwise; the invalidate starts the
            // computeScroll loop that steps the settle.
            BannerAdLayout.this.dragging = false;
            switch (BannerAdLayout.this.slideDirection) {
                case 1: DragHelper rightHelper = BannerAdLayout.this.dragHelper;
                    if (rightHelper != null) {
                        rightHelper.settleCapturedViewAt(BannerAdLayout.this.getWidth(), 0);
                    }
                    break;
                case 2:
                    DragHelper leftHelper = BannerAdLayout.this.dragHelper;
                    if (leftHelper != null) {
                        leftHelper.settleCapturedViewAt(-BannerAdLayout.this.getWidth(), 0);
                    }
                    break;
                default:
                    DragHelper resetHelper = BannerAdLayout.this.dragHelper;
                    if (resetHelper != null) {
                        resetHelper.settleCapturedViewAt(0, 0);
                    }
            }

            BannerAdLayout.this.invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example with width 800: left 250 sets 1 and left -250 sets 2; between -200 and 200
            // the field keeps its earlier value, since nothing here sets it back to 0.
            if (left > BannerAdLayout.this.getWidth() / 4) {
                BannerAdLayout.this.slideDirection = 1;
            } else if (left < -BannerAdLayout.this.getWidth() / 4) {
                BannerAdLayout.this.slideDirection = 2;
            }
        }
    }
}
