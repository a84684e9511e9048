/*
 * Shows a loaded resource in an ImageView and keeps any Animatable resource running in step with
 * load events and with the onStart and onStop callbacks. Every path that shows or clears a
 * resource goes through setResourceAndAnimate, which hands the resource to the subclass's
 * setResource and records it as the current animatable.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class DrawableImageTarget<Z> extends BaseViewTarget<ImageView, Z> implements ResourceTransition.TargetAdapter {
    public Animatable animatable;

    public DrawableImageTarget(ImageView imageView) {
        super(imageView);
    }

    public abstract void setResource(Z resource);

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Clearing stops the current animation before the resource is dropped, and then draws the
        // placeholder last so that it stays visible.
        this.sizeWatcher.clearCallbacks();
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        setResourceAndAnimate(null);
        ((ImageView) this.view).setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        setResourceAndAnimate(null);
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setResourceAndAnimate(null);
        ((ImageView) this.view).setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, ResourceTransition<? super Z> transition) {
        // When the transition draws the resource itself, setResource is skipped and only the
        // animation state is updated.
        if (transition != null && transition.transition(resource, this)) {
            if (resource instanceof Animatable) {
                Animatable animatable = (Animatable) resource;
                this.animatable = animatable;
                animatable.start();
                return;
            }
            this.animatable = null;
            return;
        }
        setResourceAndAnimate(resource);
    }

    @Override
    public void onStart() {
        // Resumes the tracked animation when the lifecycle starts, and onStop halts it again.
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    public final void setResourceAndAnimate(Z resource) {
        setResource(resource);
        if (resource instanceof Animatable) {
            Animatable animatable = (Animatable) resource;
            this.animatable = animatable;
            animatable.start();
            return;
        }
        this.animatable = null;
    }
}
