/*
 * Turns touches over the camera preview into three actions: a pinch changes the camera zoom, a
 * mostly horizontal swipe is reported to horizontalMovedListener, and a tap is reported to
 * cameraFocusListener with its coordinates. Every event first goes through scaleDetector, whose
 * listener writes zoomRatio, isScaling and shouldFocus. On release, onTouchEvent reads those flags
 * to decide whether the gesture was a swipe, a focus tap or neither. Zoom reaches CameraControl
 * only after setCamera has supplied a controller.
 */
package com.obmeren.pdf.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.camera.core.CameraControl;

import com.obmeren.pdf.ui.CaptureFragment;

import unnamed.CameraController4;
import unnamed.CameraHolder;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ChangeModeView extends View {

    /**
     * Source of CameraControl for zoom; while it or its holder is null, pinches still update
     * zoomRatio but the camera is not changed.
     */
    public CameraController4 camera;
    public Function2<? super Float, ? super Float, Unit> cameraFocusListener;
    public HorizontalMovedListener horizontalMovedListener;
    /**
     * Set by the first scale step of a gesture; blocks the swipe callback on release.
     */
    public boolean isScaling;
    public float lastTouchX;
    public float lastTouchY;
    public float maxZoom;
    public float minZoom;
    public final ScaleGestureDetector scaleDetector;
    /**
     * True from ACTION_DOWN until a scale step or a swipe clears it; decides whether release
     * triggers a focus request.
     */
    public boolean shouldFocus;
    /**
     * Running zoom kept between pinches, since each scale factor is relative to the previous step.
     */
    public float zoomRatio = 1.0f;
    public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            Intrinsics.checkNotNullParameter(detector, "detector");
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (detector == null) {
                return false;
            }
            ChangeModeView.this.isScaling = true;
            ChangeModeView.this.setShouldFocus(false);
            // Clamped to minZoom..maxZoom, e.g. 3.5 times a factor of 1.3 gives 4.55, which is
            // stored and applied as 4.0.
            float f = ChangeModeView.this.zoomRatio * detector.getScaleFactor();
            if (f < ChangeModeView.this.minZoom) {
                f = ChangeModeView.this.minZoom;
            }
            if (f > ChangeModeView.this.maxZoom) {
                f = ChangeModeView.this.maxZoom;
            }
            ChangeModeView.this.zoomRatio = f;
            CameraController4 cameraController4 = ChangeModeView.this.camera;
            if (cameraController4 != null) {
                CameraHolder cameraHolder = cameraController4.cameraHolder;
                if (cameraHolder != null) {
                    CameraControl cameraControl = cameraHolder.getCameraControl();
                    if (cameraControl != null) {
                        cameraControl.setZoomRatio(f);
                    }
                }
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    public final Function2<Float, Float, Unit> getCameraFocusListener() {
        return (Function2<Float, Float, Unit>) this.cameraFocusListener;
    }

    public final boolean getShouldFocus() {
        return this.shouldFocus;
    }

    public final void setCamera(CameraController4 cameraController4) {
        Intrinsics.checkNotNullParameter(cameraController4, "camera");
        this.camera = cameraController4;
    }

    public final void setCameraFocusListener(Function2<? super Float, ? super Float, Unit> function2) {
        this.cameraFocusListener = function2;
    }

    public final void setHorizontalMovedListener(HorizontalMovedListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.horizontalMovedListener = listener;
    }

    public final void setShouldFocus(boolean z) {
        this.shouldFocus = z;
    }

    public ChangeModeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.shouldFocus = true;
        this.minZoom = 1.0f;
        // Zoom range used by the clamp in the scale listener.
        this.maxZoom = 4.0f;
        this.scaleDetector = new ScaleGestureDetector(getContext(), this.scaleListener);
    }

    // A mostly horizontal swipe switches mode; a plain tap requests focus at the touch point.
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        // Reset on ACTION_DOWN, so it stays true for the rest of a gesture that produced a
        // scale step.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.isScaling = false;
        }
        // Fed every event before this method's own handling, so a pinch updates isScaling and
        // shouldFocus before ACTION_UP reads them.
        this.scaleDetector.onTouchEvent(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                // Displacement from the ACTION_DOWN point, e.g. down at x 100 and up at x 40 gives
                // -60, a leftward swipe reported with isLeft true.
                float mLastTouchX = x - this.lastTouchX;
                float mLastTouchY = y - this.lastTouchY;
                // Needs more horizontal than vertical travel and over 30 pixels, a raw threshold
                // not scaled by density.
                if ((Math.abs(mLastTouchX) > Math.abs(mLastTouchY)) && Math.abs(mLastTouchX) > 30) {
                    CaptureFragment.Companion companion = CaptureFragment.Companion;
                    if (CaptureFragment.canAutoScan() && !this.isScaling) {
                        HorizontalMovedListener horizontalMovedListener = this.horizontalMovedListener;
                        if (horizontalMovedListener != null) {
                            horizontalMovedListener.onHorizontalMove(mLastTouchX < 0.0f);
                        }
                    }
                    // Any qualifying swipe cancels the focus tap, even when the mode change itself
                    // was not reported.
                    this.shouldFocus = false;
                }
                this.lastTouchX = x;
                this.lastTouchY = y;
                if (this.shouldFocus) {
                    Function2<? super Float, ? super Float, Unit> function2 = this.cameraFocusListener;
                    if (function2 != null) {
                        function2.invoke(Float.valueOf(x), Float.valueOf(y));
                    }
                    return true;
                }
            }
        } else {
            this.lastTouchX = x;
            this.lastTouchY = y;
            // Each new gesture starts as a possible focus tap.
            this.shouldFocus = true;
            // Returning true on ACTION_DOWN keeps the later events of the gesture coming to this
            // view.
            return true;
        }
        return true;
    }

    /**
     * Receives true for a right-to-left swipe and false for left-to-right.
     */
    public interface HorizontalMovedListener {
        void onHorizontalMove(boolean isLeft);
    }
}
