package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Fixes the resource type to Drawable; adds nothing to the inherited options.
 */
public final class DrawableResultTarget extends ResourceOptions<DrawableResultTarget, Drawable> {
}
