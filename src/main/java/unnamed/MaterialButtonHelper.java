/*
 * Holds a Material button's style values and reaches into its layered background to update the
 * shape, stroke and ripple drawables. Every lookup goes through layerDrawable. Its layer 0 must be
 * an InsetDrawable wrapping a LayerDrawable of two shape drawables, and its later layers hold the
 * ripple. While layerDrawable is null or has no layers, the getters return null and the update
 * methods leave the drawables untouched, though setShapeAppearance still stores the model.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import com.google.android.material.R$attr;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.MaterialShapeDrawable;

public class MaterialButtonHelper {

  public final MaterialButton button;
  public ShapeAppearanceModel shapeAppearance;

  public int insetLeft;
  public int insetRight;
  public int insetTop;
  public int insetBottom;

  public int cornerRadius;
  public int strokeWidth;

  public PorterDuff.Mode tintMode;
  public ColorStateList backgroundColor;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;

  public boolean hasTint;
  public boolean useSurfaceColor = false;

  public boolean checkable = false;
  public boolean pressedState = false;

  public Drawable backgroundDrawable;

  public LayerDrawable layerDrawable;

  public MaterialButtonHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearance) {
    this.button = materialButton;
    this.shapeAppearance = shapeAppearance;
  }

  public void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
    this.shapeAppearance = shapeAppearance;

    if (getOuterShape() != null) {
      MaterialShapeDrawable outer = getOuterShape();
      // The model is written straight into the drawable, so invalidateSelf is needed to make it
      // redraw with the new shape.
      outer.ฑ.ว = shapeAppearance;
      outer.invalidateSelf();
    }
    if (getInnerShape() != null) {
      MaterialShapeDrawable inner = getInnerShape();
      inner.ฑ.ว = shapeAppearance;
      inner.invalidateSelf();
    }
    if (getRippleDrawable() != null) {
      getRippleDrawable().setShapeAppearanceModel(shapeAppearance);
    }
  }

  public MaterialShapeDrawable getOuterShape() {
    return getShapeDrawable(/* getInnerShape= */ false);
  }

  public final MaterialShapeDrawable getInnerShape() {
    return getShapeDrawable(/* getInnerShape= */ true);
  }

  public final void updateShapeColors() {
    MaterialShapeDrawable outer = getOuterShape();
    MaterialShapeDrawable inner = getInnerShape();

    if (outer != null) {
      outer.มธ(strokeWidth, strokeColor);

      if (inner != null) {
        // The inner shape gets the same stroke width, coloured with the theme's colorSurface when
        // useSurfaceColor is set and 0 otherwise; it is only updated when an outer shape exists.
        int backgroundCompensationColor = useSurfaceColor ? ActivityTracker.getColor(button, R$attr.colorSurface) : 0;
        inner.บภ(strokeWidth, backgroundCompensationColor);
      }
    }
  }


  public ShapeAppearanceTarget getRippleDrawable() {
    // With three or more layers the ripple is taken from index 2, and with exactly two from index
    // 1; one layer or none gives null.
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1) {
      return layerDrawable.getNumberOfLayers() > 2
          ? (ShapeAppearanceTarget) layerDrawable.getDrawable(2)
          : (ShapeAppearanceTarget) layerDrawable.getDrawable(1);
    }
    return null;
  }

  public final MaterialShapeDrawable getShapeDrawable(boolean getInnerShape) {
    if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
      InsetDrawable insetDrawable = ((InsetDrawable) layerDrawable.getDrawable(0));
      LayerDrawable nestedLayerDrawable = ((LayerDrawable) insetDrawable.getDrawable());
      // Index 0 of the nested layer is the inner shape and index 1 the outer; any other layer
      // layout fails these casts with ClassCastException.
      return (MaterialShapeDrawable) nestedLayerDrawable.getDrawable(getInnerShape ? 0 : 1);
    }
    return null;
  }
}
