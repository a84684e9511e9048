/*
 * Holds the name, color, alpha, fill type and hidden flag it is given. toContent wraps them in a
 * new ShapeFillContent for the given drawable and layer, passing this object as the source, so
 * each call creates a separate content instance.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

public class ue26ue2aue20 implements ue24ue29ue2f {
    public final String name;

    public final ue2aue1bue17 color;

    public final ue2aue1bue17 alpha;

    public final FillType fillType;

    public final boolean hidden;

    public ue26ue2aue20(String name,
                     ue2aue1bue17 color,
                     ue2aue1bue17 alpha,
                     FillType fillType,
                     boolean hidden) {

        this.name = name;

        this.color = color;

        this.alpha = alpha;

        this.fillType = fillType;

        this.hidden = hidden;
    }

    @Override
    public NamedNode toContent(LottieDrawable lottieDrawable, BaseLayer baseLayer) {
        return new ShapeFillContent(lottieDrawable, baseLayer, this);
    }
}
