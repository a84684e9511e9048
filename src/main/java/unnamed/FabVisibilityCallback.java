/*
 * Visibility callback that only stores a floating action button and its ue27 listener as final
 * fields and declares no behavior of its own.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabVisibilityCallback implements FabController.VisibilityCallback {
    public final FloatingActionButton fab;
    public final FloatingActionButton.ue27 listener;

    public FabVisibilityCallback(FloatingActionButton fab2, FloatingActionButton.ue27 listener2) {
        this.fab = fab2;
        this.listener = listener2;
    }
}
