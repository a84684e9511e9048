/*
 * Animatable Float property that fades all current children of a ViewGroup together and keeps the
 * value in a view tag. set stores the alpha in the tag and applies it to each child present at
 * that moment. get reads the tag back and falls back to 1.0 when nothing has been stored.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R$id;

public class ChildrenAlphaProperty extends Property {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

    public ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public Object get(Object object) {
        ViewGroup viewGroup = (ViewGroup) object;
        Float alpha = (Float) viewGroup.getTag(R$id.mtrl_internal_children_alpha_tag);
        return alpha != null ? alpha : 1.0f;
    }

    @Override
    public void set(Object object, Object object2) {
        ViewGroup viewGroup = (ViewGroup) object;
        float alpha = ((Float) object2).floatValue();
        viewGroup.setTag(R$id.mtrl_internal_children_alpha_tag, Float.valueOf(alpha));
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
