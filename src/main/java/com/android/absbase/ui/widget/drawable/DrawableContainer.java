/*
 * Wraps one child drawable held in a shared constant state and forwards drawing, sizing, padding,
 * alpha, filters, visibility, state, level and bounds to it. The container registers itself as the
 * child's callback, so the child's invalidate and schedule requests are re-issued as the
 * container's own. Subclasses can replace draw and still keep the rest of the forwarding. The
 * constant state lets new containers be built around a fresh copy of the child.
 */
package com.android.absbase.ui.widget.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class DrawableContainer extends Drawable
    implements Drawable.Callback {

    public ContainerConstantState state;
    public boolean mutated;

    /**
     * Holds the wrapped child and the configuration mask that the owning container reports.
     * Subclasses supply newDrawable.
     */
    public static abstract class ContainerConstantState extends ConstantState {

        public Drawable drawable;
        public int changingConfigurations;

        public boolean constantStateChecked;
        public boolean constantStateAvailable;

        public ContainerConstantState(Drawable drawable, DrawableContainer owner) {
            this.drawable = drawable;
            // Registering the owner as the callback is what lets the child's invalidations reach
            // the owner.
            drawable.setCallback(owner);
        }

        /**
         * Builds the child from the source state's child constant state, and uses the given
         * Resources when present so density-dependent children resolve against them. With a null
         * source the child stays null.
         */
        public ContainerConstantState(ContainerConstantState contState, DrawableContainer owner,
            Resources res) {

            if (contState != null) {
                if (res != null) {
                    drawable = contState.drawable.getConstantState().newDrawable(res);

                } else {
                    drawable = contState.drawable.getConstantState().newDrawable();
                }
                drawable.setCallback(owner);
                // Both flags are set because the child was just produced from a constant state, so
                // hasConstantState has no need to query it again.
                constantStateAvailable = constantStateChecked = true;
            }
        }

        /**
         * Caches the result of the child's constant-state lookup after the first call.
         * getConstantState returns null when this is false.
         */
        public boolean hasConstantState() {
            if (!constantStateChecked) {
                constantStateAvailable = drawable.getConstantState() != null;
                constantStateChecked = true;
            }
            return constantStateAvailable;
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }
    }

    @Override
    public Drawable mutate() {
        // Runs at most once. The child is mutated too, so its state stops being shared with other
        // containers built from the same constant state.
        if (!mutated && super.mutate() == this) {
            state.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        state.drawable.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        // Combines the container's own mask, the stored mask and the child's mask with bitwise OR.
        return super.getChangingConfigurations() | state.changingConfigurations | state.drawable
            .getChangingConfigurations();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return state.drawable.getPadding(padding);
    }

    @Override
    public void setAlpha(int alpha) {
        state.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.drawable.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        state.drawable.setDither(dither);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The result reflects the container's own visibility change, and the child's return value
        // is ignored.
        boolean status = super.setVisible(visible, restart);
        state.drawable.setVisible(visible, restart);
        return status;
    }

    @Override
    public boolean isStateful() {
        return state.drawable.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        boolean changed = this.state.drawable.setState(state);
        // Bounds are pushed to the child again after its state changes.
        onBoundsChange(getBounds());
        return changed;
    }

    @Override
    public boolean onLevelChange(int level) {
        state.drawable.setLevel(level);
        invalidateSelf();
        // Always reports a change, so callers always treat a level update as needing a redraw.
        return true;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        state.drawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return state.drawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return state.drawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        // Returns 0 when there is no child.
        return state.drawable != null ? state.drawable.getMinimumWidth() : 0;
    }

    @Override
    public int getMinimumHeight() {
        return state.drawable != null ? state.drawable.getMinimumHeight() : 0;
    }

    @Override
    public int getOpacity() {
        return state.drawable.getOpacity();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public ConstantState getConstantState() {
        if (state.hasConstantState()) {
            // Refreshes the stored mask before handing out the shared state, so clones inherit the
            // current configuration dependencies.
            state.changingConfigurations = getChangingConfigurations();
            return state;
        }
        return null;
    }

    public void applyToView(ImageView view) {
        // Walks down through nested containers to the first child that is not a container. At that
        // level nothing is applied.
        if (state.drawable != null && state.drawable instanceof DrawableContainer) {
            ((DrawableContainer) state.drawable).applyToView(view);
        }
    }

}
