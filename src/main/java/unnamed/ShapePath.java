/*
 * An immutable Lottie shape model holding a name, an index, a path value and a hidden flag.
 * createContent turns it into a ShapePathContent bound to a drawable and a layer.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ShapePath implements ShapeContent {
    public final String name;
    public final int index;
    public final ShapeValue shapePath;
    public final boolean hidden;

    public ShapePath(String name, int index, ShapeValue shapePath, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shapePath = shapePath;
        this.hidden = hidden;
    }

    @Override
    public ContentItem createContent(LottieDrawable drawable, LayerModel layer) {
        return new ShapePathContent(drawable, layer, this);
    }

    @Override
    public String toString() {
        // toString shows only name and index; the path value and the hidden flag are left out.
        return "ShapePath{" +
                "name=" + name +
                ", index=" + index +
                '}';
    }
}
