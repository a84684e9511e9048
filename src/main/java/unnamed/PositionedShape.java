/*
 * An immutable shape description with a name, an animated position and size, and hidden and
 * reversed flags. toContent turns it into PositionedShapeContent for the given Lottie drawable and
 * layer, creating a new content object on each call.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

/**
 * Shape model with a name, a position and a size.
 */
public class PositionedShape implements ShapeModel {
    public final boolean hidden;
    public final String name;
    public final MemberDescriptor<PointF, PointF> position;
    public final PointAnimation size;
    public final boolean reversed;

    public PositionedShape(String name, MemberDescriptor<PointF, PointF> position, PointAnimation size,
                          boolean hidden, boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    @Override
    public NamedNode toContent(LottieDrawable drawable, LayerModel layer) {
        return new PositionedShapeContent(drawable, layer, this);
    }
}
