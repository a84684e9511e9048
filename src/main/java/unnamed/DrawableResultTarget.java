/*
 * Glide transition-options type for Drawable results that adds no members of its own.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.TransitionOptions;

public final class DrawableResultTarget extends TransitionOptions<DrawableResultTarget, Drawable> {
}
