/*
 * Holds a shape's four corner treatments, four corner size providers and four edge treatments,
 * made either with defaults or through the nested Builder. createFromAttributes finds a shape
 * appearance style and overlay in view attributes and passes them to createFromStyle.
 * createFromStyle reads corner families and sizes from that style into a Builder, falling back
 * from per-corner values to shared ones. The model and the Builder hold the same twelve fields and
 * copy them across by reference, and withCornerSize returns a new model instead of changing this
 * one.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Describes a shape through its corner treatments, corner sizes and edge treatments.
 */
public class ShapeAppearanceModel {

  /**
   * A single RectValueProvider, built as a RelativeCornerSize with fraction 0.5; being static
   * final, it is the same object for every user.
   */
  public static final RectValueProvider HALF_CORNER_SIZE = new RelativeCornerSize(0.5f);

  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;

  public RectValueProvider topLeftCornerSize;
  public RectValueProvider topRightCornerSize;
  public RectValueProvider bottomRightCornerSize;
  public RectValueProvider bottomLeftCornerSize;
  public EdgeTreatment topEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;

  /* Constructors */

  public ShapeAppearanceModel() {
    // The defaults are cut corners with absolute size 0 and plain edge treatments, the same as a
    // fresh Builder.
    topLeftCorner = new CutCornerTreatment();
    topRightCorner = new CutCornerTreatment();
    bottomRightCorner = new CutCornerTreatment();
    bottomLeftCorner = new CutCornerTreatment();
    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);
    topEdge = new EdgeTreatment();
    rightEdge = new EdgeTreatment();
    bottomEdge = new EdgeTreatment();
    leftEdge = new EdgeTreatment();
  }

  /**
   * Copies references, so the model shares treatment and size objects with the builder;
   * reassigning builder fields afterwards does not change this model.
   */
  private ShapeAppearanceModel(Builder builder) {
    topLeftCorner = builder.topLeftCorner;
    topRightCorner = builder.topRightCorner;
    bottomRightCorner = builder.bottomRightCorner;
    bottomLeftCorner = builder.bottomLeftCorner;

    topLeftCornerSize = builder.topLeftCornerSize;
    topRightCornerSize = builder.topRightCornerSize;
    bottomRightCornerSize = builder.bottomRightCornerSize;
    bottomLeftCornerSize = builder.bottomLeftCornerSize;

    topEdge = builder.topEdge;
    rightEdge = builder.rightEdge;
    bottomEdge = builder.bottomEdge;
    leftEdge = builder.leftEdge;
  }

  /** Creates a builder from {@code shapeAppearanceResourceId} applied to a {@code context}. */
  public static Builder createFromStyle(
      Context context, int shapeAppearanceResourceId, int shapeAppearanceOverlayResId,
      RectValueProvider cornerSize) {
    // With an overlay, the base style becomes the theme of a wrapper context and the overlay style
    // is the one read; without one, the base style is read against the caller's context.
    if (shapeAppearanceOverlayResId != 0) {
      context = new ContextThemeWrapper(context, shapeAppearanceResourceId);
      shapeAppearanceResourceId = shapeAppearanceOverlayResId;
    }

    TypedArray a =
        context.obtainStyledAttributes(shapeAppearanceResourceId, R.styleable.ShapeAppearance);
    try {
      // Each per-corner family defaults to the shared cornerFamily, which defaults to 0; setting
      // only cornerFamily gives all four corners that family, and a per-corner attribute overrides
      // just its own corner.
      int cornerFamily = a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
      int cornerFamilyTopLeft =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
      int cornerFamilyTopRight =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
      int cornerFamilyBottomRight =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
      int cornerFamilyBottomLeft =
          a.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);

      // Sizes fall back the same way: the per-corner attribute first, then cornerSize, then the
      // caller's cornerSize argument, which is then returned unchanged.
      RectValueProvider fallbackCornerSize = getCornerSize(a, R.styleable.ShapeAppearance_cornerSize,
          cornerSize);
      RectValueProvider cornerSizeTopLeft = getCornerSize(a,
          R.styleable.ShapeAppearance_cornerSizeTopLeft, fallbackCornerSize);
      RectValueProvider cornerSizeTopRight = getCornerSize(a,
          R.styleable.ShapeAppearance_cornerSizeTopRight, fallbackCornerSize);
      RectValueProvider cornerSizeBottomRight = getCornerSize(a,
          R.styleable.ShapeAppearance_cornerSizeBottomRight, fallbackCornerSize);
      RectValueProvider cornerSizeBottomLeft = getCornerSize(a,
          R.styleable.ShapeAppearance_cornerSizeBottomLeft, fallbackCornerSize);

      Builder builder = new Builder();
      // Each corner gets the treatment that createCornerTreatment returns for its family; the
      // edges stay at the Builder's plain defaults.
      builder.topLeftCorner = MaterialShapeUtils.createCornerTreatment(cornerFamilyTopLeft);
      Builder.getCornerTreatmentSize(builder.topLeftCorner);
      builder.topLeftCornerSize = cornerSizeTopLeft;
      builder.topRightCorner = MaterialShapeUtils.createCornerTreatment(cornerFamilyTopRight);
      Builder.getCornerTreatmentSize(builder.topRightCorner);
      builder.topRightCornerSize = cornerSizeTopRight;
      builder.bottomRightCorner = MaterialShapeUtils.createCornerTreatment(cornerFamilyBottomRight);
      Builder.getCornerTreatmentSize(builder.bottomRightCorner);
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      builder.bottomLeftCorner = MaterialShapeUtils.createCornerTreatment(cornerFamilyBottomLeft);
      Builder.getCornerTreatmentSize(builder.bottomLeftCorner);
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
      return builder;
    } finally {
      // recycle runs in finally, so the TypedArray is released even when reading an attribute
      // throws.
      a.recycle();
    }
  }

  public static RectValueProvider getCornerSize(
      TypedArray a, int index, RectValueProvider defaultValue) {
    // peekValue returns null when the attribute is absent from the array, so an unset attribute
    // yields defaultValue.
    TypedValue value = a.peekValue(index);
    if (value == null) {
      return defaultValue;
    }
    // A dimension is turned into whole pixels: for example, 8dp on a screen of density 2 gives
    // AbsoluteCornerSize(16).
    if (value.type == TypedValue.TYPE_DIMENSION) {
      return new AbsoluteCornerSize(
          TypedValue.complexToDimensionPixelSize(value.data, a.getResources().getDisplayMetrics()));
    } else if (value.type == TypedValue.TYPE_FRACTION) {
      // With both the base and the parent base set to 1, a fraction such as 50% or 50%p yields
      // 0.5, which is stored as a RelativeCornerSize.
      return new RelativeCornerSize(value.getFraction(1.0f, 1.0f));
    }
    // Any other value type, such as a plain float or an integer, falls back to defaultValue.
    return defaultValue;
  }

  /** Convenience method for creating a builder from an attribute set and style defaults. */
  public static Builder createFromAttributes(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,
      RectValueProvider defaultCornerSize) {
    // Only the two resource ids are needed, so this array is recycled before createFromStyle opens
    // its own. A missing id reads as 0, and an overlay id of 0 means no overlay.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialShape, defStyleAttr,
        defStyleRes);
    int shapeAppearanceResId = a.getResourceId(R.styleable.MaterialShape_shapeAppearance, 0);
    int shapeAppearanceOverlayResId =
        a.getResourceId(R.styleable.MaterialShape_shapeAppearanceOverlay, 0);
    a.recycle();
    return createFromStyle(context, shapeAppearanceResId, shapeAppearanceOverlayResId,
        defaultCornerSize);
  }

  /* Public Helper Methods */

  /**
   * Returns true if all edges are plain {@link EdgeTreatment}s, all corners have the same size
   * for the given bounds and all corners use {@link CutCornerTreatment}.
   */
  public boolean isRoundRect(RectF bounds) {
    // Edges must be exactly EdgeTreatment, so any subclass fails this check, while the corners
    // below pass with any CutCornerTreatment subclass because instanceof is used.
    boolean allEdgesEqual =
        leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);

    // Each size is measured against the same bounds and compared with exact float equality to the
    // top-left value, so providers of different kinds count as equal whenever they yield the same
    // number.
    float topLeftCornerSizePx = topLeftCornerSize.measure(bounds);
    boolean allCornersSameSize =
        topRightCornerSize.measure(bounds) == topLeftCornerSizePx &&
        bottomLeftCornerSize.measure(bounds) == topLeftCornerSizePx &&
        bottomRightCornerSize.measure(bounds) == topLeftCornerSizePx;

    boolean allCornersCut =
        (topRightCorner instanceof CutCornerTreatment) &&
            (topLeftCorner instanceof CutCornerTreatment) &&
            (bottomRightCorner instanceof CutCornerTreatment) &&
            (bottomLeftCorner instanceof CutCornerTreatment);

    return allEdgesEqual && allCornersSameSize && allCornersCut;
  }

  /**
   * Keeps this model's treatments and edges, replaces all four sizes with absolute ones and
   * returns a new model; this one is left unchanged.
   */
  public ShapeAppearanceModel withCornerSize(float cornerSize) {
    Builder builder = new Builder(this);
    builder.setAllCornerSizes(cornerSize);
    return builder.build();
  }

  /* Builder */

  public static final class Builder {

    /**
     * The fields are public, so createFromStyle assigns treatments and sizes directly without
     * setters.
     */
    public CornerTreatment topLeftCorner;
    public CornerTreatment topRightCorner;
    public CornerTreatment bottomRightCorner;
    public CornerTreatment bottomLeftCorner;

    public RectValueProvider topLeftCornerSize;
    public RectValueProvider topRightCornerSize;
    public RectValueProvider bottomRightCornerSize;
    public RectValueProvider bottomLeftCornerSize;

    public EdgeTreatment topEdge;
    public EdgeTreatment rightEdge;
    public EdgeTreatment bottomEdge;
    public EdgeTreatment leftEdge;

    public Builder() {
      topLeftCorner = new CutCornerTreatment();
      topRightCorner = new CutCornerTreatment();
      bottomRightCorner = new CutCornerTreatment();
      bottomLeftCorner = new CutCornerTreatment();
      topLeftCornerSize = new AbsoluteCornerSize(0);
      topRightCornerSize = new AbsoluteCornerSize(0);
      bottomRightCornerSize = new AbsoluteCornerSize(0);
      bottomLeftCornerSize = new AbsoluteCornerSize(0);
      topEdge = new EdgeTreatment();
      rightEdge = new EdgeTreatment();
      bottomEdge = new EdgeTreatment();
      leftEdge = new EdgeTreatment();
    }

    /** Creates a builder with the same values as the given {@link ShapeAppearanceModel}. */
    public Builder(ShapeAppearanceModel other) {
      // Copies references, as the model's own constructor does, so a builder started from a model
      // shares that model's treatment and size objects.
      topLeftCorner = other.topLeftCorner;
      topRightCorner = other.topRightCorner;
      bottomRightCorner = other.bottomRightCorner;
      bottomLeftCorner = other.bottomLeftCorner;

      topLeftCornerSize = other.topLeftCornerSize;
      topRightCornerSize = other.topRightCornerSize;
      bottomRightCornerSize = other.bottomRightCornerSize;
      bottomLeftCornerSize = other.bottomLeftCornerSize;

      topEdge = other.topEdge;
      rightEdge = other.rightEdge;
      bottomEdge = other.bottomEdge;
      leftEdge = other.leftEdge;
    }

    /* Public Builder Methods */

    /**
     * Returns the size of a given {@link CornerTreatment}, or -1 when it cannot be computed.
     */
    public static float getCornerTreatmentSize(CornerTreatment cornerTreatment) {
      // Every branch returns -1, whatever the treatment type, and null also reaches the final
      // return.
      if (cornerTreatment instanceof CutCornerTreatment) {
        return -1;
      } else if (cornerTreatment instanceof CutCornerTreatment2) {
        return -1;
      }
      return -1;
    }

    /** Set all corners to the specified size. */
    public Builder setAllCornerSizes(float cornerSize) {
      // Each corner gets its own new AbsoluteCornerSize; returning this allows calls to be
      // chained.
      topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
      topRightCornerSize = new AbsoluteCornerSize(cornerSize);
      bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
      bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
      return this;
    }

    /**
     * Replaces only the top-left provider, so a relative size there becomes an absolute one while
     * the other corners stay as they were.
     */
    public Builder setTopLeftCornerSize(float topLeftCornerSize) {
      this.topLeftCornerSize = new AbsoluteCornerSize(topLeftCornerSize);
      return this;
    }

    public Builder setTopRightCornerSize(float topRightCornerSize) {
      this.topRightCornerSize = new AbsoluteCornerSize(topRightCornerSize);
      return this;
    }

    public Builder setBottomRightCornerSize(float bottomRightCornerSize) {
      this.bottomRightCornerSize = new AbsoluteCornerSize(bottomRightCornerSize);
      return this;
    }

    public Builder setBottomLeftCornerSize(float bottomLeftCornerSize) {
      this.bottomLeftCornerSize = new AbsoluteCornerSize(bottomLeftCornerSize);
      return this;
    }

    /**
     * Returns a {@link ShapeAppearanceModel} based on the contents of this {@link Builder}.
     *
     * <p>This is the same as calling {@link ShapeAppearanceModel#ShapeAppearanceModel(Builder)}.
     */
    public ShapeAppearanceModel build() {
      // Each call makes a new model from the current fields, so the builder can be changed and
      // built again without affecting models already built.
      return new ShapeAppearanceModel(this);
    }
  }
}
