/*
 * Tracks and draws press and focus ripples for a drawable-like host. setState turns Android
 * drawable state arrays into ripple changes. A press starts or reuses activeRipple at the saved
 * hotspot or the centre of hotspotBounds, a release moves it into exitingRipples, and focus or an
 * enabled press shows backgroundRipple. setHotspotBounds and setBackground keep the bounds, the
 * background drawable and the ripples aligned, and report changes through a weakly held
 * InvalidateListener. draw2 clips to the changed region, rebuilds an alpha mask from a translucent
 * background when layerPrepared is false, and paints the background, exiting and active ripples
 * translated to the hotspot centre.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

import com.android.absbase.ui.widget.Ripple;
import com.android.absbase.ui.widget.RippleBackground;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class RippleState {
    /**
     * Compared by content in setState; an incoming array equal to the stored one makes setState
     * return false with no other effect.
     */
    public int[] stateSet = StateSet.WILD_CARD;

    // Hotspot saved for the next ripple to start from
    public boolean hasPendingHotspot; public float pendingX; public float pendingY;

    public boolean pressed;

    public int exitingCount = 0;
    /**
     * Released ripples kept for drawing; the array is created with room for 10 on the first
     * release, and exitingCount gives how many slots are filled.
     */
    public Ripple[] exitingRipples;

    public interface InvalidateListener {
        void  onInvalidate(RippleState drawable);
    }

    /**
     * Held weakly so this state does not keep the listener reachable; invalidate does nothing once
     * the reference is cleared or was never set.
     */
    public WeakReference<InvalidateListener> listenerRef;

    public void setInvalidateListener(InvalidateListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public Ripple activeRipple;
    public RippleBackground backgroundRipple;

    public boolean backgroundActive;

    // Whether the mask layer is up to date
    public boolean layerPrepared;

    public final Rect tempRect = new Rect();

    public int color = 641618017; // Ripple color
    public float density; // Screen density

    // Masking controls
    public Bitmap layerBitmap;
    public BitmapShader layerShader;
    public Drawable background;
    public Rect bounds; // Drawable bounds
    public PorterDuffColorFilter colorFilter;
    public Canvas layerCanvas;
    public Matrix shaderMatrix;
    public Paint fillPaint;

    // Dirty rectangles tracking
    public final Rect hotspotBounds = new Rect();
    /**
     * This frame's and the previous frame's changed areas, which draw2 combines into its clip.
     */
    public final Rect dirtyRect = new Rect();
    public final Rect previousDirtyRect = new Rect();

    public int rippleStyle = -1;
    public boolean clipToCircle = false;

    public RippleState(Context context) {
        this.density = ScreenUtils.getDensity(context);
    }

    public void setBackground(Drawable drawable) {
        background = drawable;

        // Once bounds are known, the new drawable gets them and the mask is marked for rebuild,
        // since the background is what draw2 paints into the mask layer.
        if (bounds != null) {
            layerPrepared = false;
            if (background != null) background.setBounds(bounds);
        }
    }

    /**
     * Returns true whenever the state array changed, even if neither the pressed nor the focused
     * outcome did.
     */
    public boolean setState(int[] stateSet) {
        if (!Arrays.equals(this.stateSet, stateSet)) {
            this.stateSet = stateSet;
        } else return false;

        boolean isPressed;
        boolean nowPressed;
        boolean nowFocused;
        boolean isFocused;

        boolean isEnabled = isPressed = nowPressed = nowFocused = isFocused = false;
        for (final int state : stateSet) {
            if (state == android.R.attr.state_enabled) isEnabled = true;
            else if (state == android.R.attr.state_focused) isFocused = true;
            else if (state == android.R.attr.state_pressed) isPressed = true;
        }

        // A press only counts while enabled; state_pressed without state_enabled leaves the ripple
        // released.
        if (isEnabled && isPressed) nowPressed = true;
        if (pressed != nowPressed) {
            pressed = nowPressed;

            if (nowPressed) {
                // New ripples start only while fewer than 10 are exiting. Because a release stores
                // only a ripple that passed this check, exitingCount never exceeds the 10 slots of
                // exitingRipples.
                if (exitingCount < 10) {
                    if (activeRipple == null) {
                        final float x;
                        final float y;
                        // A pending hotspot from setHotspot is used once and then cleared;
                        // otherwise the ripple starts at the centre, e.g. hotspotBounds
                        // (0,0,100,40) gives (50,20).
                        if (hasPendingHotspot) {
                            hasPendingHotspot = false;
                            x = pendingX;
                            y = pendingY;
                        } else {
                            x = hotspotBounds.exactCenterX();
                            y = hotspotBounds.exactCenterY();
                        }

                        activeRipple = new Ripple(this, hotspotBounds, x, y);
                    }
                    // setup and enter run on every press, whether the ripple was just created or
                    // reused.
                    activeRipple.setup(rippleStyle, density);
                    activeRipple.enter();
                }
            } else if (activeRipple != null) {
                if (exitingRipples == null) {
                    exitingRipples = new Ripple[10];
                }
                // The ripple moves to the exiting list before activeRipple is cleared, so draw2
                // still paints it while it exits.
                exitingRipples[exitingCount++] = activeRipple;
                activeRipple.exit();
                activeRipple = null;
            }
        }

        // The background shows on focus or on an enabled press, and enter is told whether focus
        // caused it.
        if (isFocused || isEnabled && isPressed) nowFocused = true;
        if (backgroundActive != nowFocused) {
            backgroundActive = nowFocused;
            if (nowFocused) {
                if (backgroundRipple == null) {
                    backgroundRipple = new RippleBackground(this, hotspotBounds);
                }
                backgroundRipple.setup(rippleStyle, density);
                backgroundRipple.enter(isFocused);
            } else if (backgroundRipple != null) {
                backgroundRipple.exit();
            }
        }

        return true;
    }

    public void draw2(Canvas canvas) {
        final Rect bounds = dirtyRect;
        final Rect previousBounds = previousDirtyRect;

        // Take the union of previous and current dirty regions.
        previousBounds.set(bounds);
        // After its old value is saved as the previous region, the current dirty rect is rebuilt
        // from scratch.
        bounds.setEmpty();

        // Draw ripple(s), grouped by type.
        final int cX = (int) (hotspotBounds.exactCenterX());
        final int cY = (int) (hotspotBounds.exactCenterY());
        final Rect rippleBounds = tempRect;
        final Ripple[] exitingRipples = this.exitingRipples;
        final int exitingCount = this.exitingCount;

        for (int i = 0; i < exitingCount; i++) {
            final Ripple ripple = exitingRipples[i];
            ripple.getBounds(rippleBounds);
            // Ripple bounds are shifted by the hotspot centre, the same offset the canvas is
            // translated by before the ripples are drawn.
            rippleBounds.offset(cX, cY);
            bounds.union(rippleBounds);
        }

        final RippleBackground background = this.backgroundRipple;
        if (background != null) {
            background.getBounds(rippleBounds);
            rippleBounds.offset(cX, cY);
            bounds.union(rippleBounds);
        }

        // Joining last frame's region with this one means areas a ripple has just left are
        // repainted too.
        previousBounds.union(bounds);

        // Clip to the dirty region and draw the ripple(s) that are contained
        // within, layering the result onto the provided canvas.
        final int restoreToCount = canvas.save();

        canvas.clipRect(previousBounds);

        if (clipToCircle) {
            // The circle's radius is half the shorter side, using integer division, e.g. a 100 by
            // 61 region gives 30.
            final int dbheight = previousBounds.bottom - previousBounds.top;
            Path path = new Path();
            path.addCircle(previousBounds.centerX(), previousBounds.centerY(), (Math.min(previousBounds.right - previousBounds.left, dbheight) / 2), Path.Direction.CW);
            canvas.clipPath(path);
        }

        // Here background is the local RippleBackground, not the Drawable field; nothing is drawn
        // when no ripple is active, none are exiting and it does not need drawing.
        if (activeRipple != null || exitingCount > 0
                || !(background == null || !background.shouldDraw())) {
            final float cXf = hotspotBounds.exactCenterX(), cYf = hotspotBounds.exactCenterY();
            canvas.translate(cXf, cYf);

            if (!layerPrepared) { // The mask layer needs to be rebuilt.

                final int maskingMode;
                // Mode -1 leaves layerPrepared false, so the mask is tried again on a later frame.
                // Mode 2 masks with a translucent background drawable. Mode 0, for an opaque or
                // absent background, drops the mask.
                if (activeRipple == null && exitingCount <= 0
                        && (backgroundRipple == null || !backgroundRipple.isVisible())) {
                    // Nothing to draw yet.
                    maskingMode = -1;
                } else if (this.background != null && this.background.getOpacity() != PixelFormat.OPAQUE) {
                    // Draw the background into the layer.
                    maskingMode = 2;
                } else {
                    maskingMode = 0;
                }

                if (maskingMode != -1) {
                    layerPrepared = true;
                    // bounds is still null if setHotspotBounds was never called; an empty rect
                    // then takes the no-mask branch.
                    if (this.bounds == null) this.bounds = new Rect();
                    final Rect layerRect = this.bounds;

                    if (maskingMode != 0 && !layerRect.isEmpty()) {
                        // Create and clear the layer bitmap.
                        if (layerBitmap == null || layerBitmap.getWidth() != layerRect.width() ||
                                layerBitmap.getHeight() != layerRect.height()) {
                            if (layerBitmap != null) layerBitmap.recycle();
                            // The bitmap is kept only when its size matches bounds. Its
                            // replacement uses ALPHA_8 because only coverage serves as the mask,
                            // and it needs a new shader and canvas because both are tied to the
                            // bitmap.
                            layerBitmap = Bitmap.createBitmap(layerRect.width(), layerRect.height(), Bitmap.Config.ALPHA_8);
                            layerShader = new BitmapShader(layerBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                            layerCanvas = new Canvas(layerBitmap);
                        } else {
                            // A reused bitmap is cleared so the previous mask does not show
                            // through.
                            layerBitmap.eraseColor(0);
                        }

                        if (shaderMatrix == null) {
                            shaderMatrix = new Matrix();
                        } else {
                            shaderMatrix.reset();
                        }

                        // SRC_IN recolours the masked area with the ripple colour; its alpha is
                        // forced to full, so the translucency comes only from the paint's alpha.
                        colorFilter = new PorterDuffColorFilter(color | 0xff000000, PorterDuff.Mode.SRC_IN);

                        // Draw the background into the layer as a mask.
                        final Canvas maskingCanvas = layerCanvas;
                        final int l = layerRect.left, t = layerRect.top;
                        // This shift makes the background, drawn at its bounds, land at the bitmap
                        // origin; the reverse shift leaves layerCanvas unshifted for the next
                        // rebuild.
                        maskingCanvas.translate(-l, -t);
                        if (maskingMode == 2) {
                            if (this.background != null) this.background.draw(maskingCanvas);
                        }
                        maskingCanvas.translate(l, t);
                    } else {
                        if (layerBitmap != null) {
                            layerBitmap.recycle();
                            layerBitmap = null;
                            layerShader = null;
                            layerCanvas = null;
                        }

                        // With no filter, the paint below uses a plain colour and no shader.
                        shaderMatrix = null;
                        colorFilter = null;
                    }
                }
            }

            // Update shader matrix.
            if (layerShader != null) {
                // Cancels the canvas translation by the hotspot centre, so the mask sits at the
                // top-left of the drawable bounds.
                shaderMatrix.setTranslate(this.bounds.left - cXf, this.bounds.top - cYf);
                layerShader.setLocalMatrix(shaderMatrix);
            }

            // Draw ripples using layer shader.
            final int maxAlpha = Color.alpha(color) / 2;
            final Paint paint;
            {
                final int a = maxAlpha << 24;

                if (fillPaint == null) {
                    fillPaint = new Paint();
                    fillPaint.setAntiAlias(true);
                    fillPaint.setStyle(Paint.Style.FILL);
                }
                paint = fillPaint;
                if (colorFilter != null) {
                    paint.setColor(a);
                    paint.setColorFilter(colorFilter);
                    paint.setShader(layerShader);
                } else {
                    // Without a mask, the paint carries the colour's RGB with the halved alpha,
                    // e.g. RGB 0x3366CC and maxAlpha 0x40 give 0x403366CC.
                    paint.setColor(a | (color & 0xFFFFFF));
                    paint.setColorFilter(null);
                    paint.setShader(null);
                }
            }

            // Draw everything to the actual canvas!
            if (background != null && background.shouldDraw()) {
                background.draw(canvas, paint);
            }

            // Exiting ripples are drawn after the background and before the active ripple, which
            // ends up on top.
            if (exitingCount > 0) {
                for (int i = 0; i < exitingCount; i++) {
                    exitingRipples[i].draw(canvas, paint);
                }
            }

            if (activeRipple != null) {
                activeRipple.draw(canvas, paint);
            }

            canvas.translate(-cXf, -cYf);
        }

        canvas.restoreToCount(restoreToCount);
    }

    public void setHotspotBounds(int l, int t, int r, int b) {
        // Sets bounds itself and then copies them into hotspotBounds, so the two are equal after
        // each call.
        Rect bounds = this.bounds;
        if (bounds == null) {
            bounds = new Rect();
            this.bounds = bounds;
        }

        // Nothing happens when the rectangle is unchanged. Otherwise the listener is told before
        // the change if the old bounds were non-empty, and again after it.
        if (bounds.left != l || bounds.top != t ||
                bounds.right != r || bounds.bottom != b) {
            if (!bounds.isEmpty()) invalidate();
            bounds.set(l, t, r, b);
            if (background != null) background.setBounds(l, t, r, b);
            final Rect hotspotBounds = this.bounds;
            this.hotspotBounds.set(hotspotBounds);

            final int count = this.exitingCount;
            final Ripple[] ripples = this.exitingRipples;
            for (int i = 0; i < count; i++) {
                ripples[i].onHotspotBoundsChanged();
            }

            if (activeRipple != null) {
                activeRipple.onHotspotBoundsChanged();
            }

            if (backgroundRipple != null) {
                backgroundRipple.onHotspotBoundsChanged();
            }

            invalidate();
        }
    }

    public void setHotspot(float x, float y) {
        // The position is saved while either ripple is missing and is used by the next press in
        // setState; an active ripple is also moved to it.
        if (activeRipple == null || backgroundRipple == null) {
            // Save the position for the next ripple.
            pendingX = x;
            pendingY = y;
            hasPendingHotspot = true;
        }

        if (activeRipple != null) activeRipple.move(x, y);
    }

    public void invalidate() {
        final WeakReference<InvalidateListener> ref = listenerRef;
        // Does nothing when no listener was set or the weak reference has been cleared.
        final InvalidateListener l = ref != null ? ref.get() : null;
        if(l != null) l.onInvalidate(this);
    }
}
