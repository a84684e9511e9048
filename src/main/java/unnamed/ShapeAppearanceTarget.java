/*
 * Interface for objects that accept a ShapeAppearanceModel through one setter.
 */
package unnamed;

public interface ShapeAppearanceTarget {
    void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel);
}
