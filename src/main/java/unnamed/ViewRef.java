/*
 * Keeps the BaseView weakly reachable, so this reference alone never prevents the view from being
 * collected.
 */
package unnamed;

import com.smaato.soma.BaseView;

import java.lang.ref.WeakReference;

public class ViewRef implements ViewCallback {

    public WeakReference<BaseView> view;

    public ViewRef(BaseView v) {
        view = new WeakReference<>(v);

    }


}
