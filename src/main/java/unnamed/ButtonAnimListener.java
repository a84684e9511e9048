/*
 * Handles view-animation callbacks for the delegate's อภ view: on start it is made visible and
 * announced to accessibility, and on end its opacity is restored and บฑ is released.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.concurrent.atomic.AtomicInteger;

public class ButtonAnimListener extends EmptyViewListener {
    public final AppCompatDelegateImpl delegate;
    public ButtonAnimListener(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationStart(View view) {
        // setVisibility(0) is View.VISIBLE, and event type 32 is TYPE_WINDOW_STATE_CHANGED, so
        // accessibility services learn that the view appeared.
        delegate.อภ.setVisibility(0);
        delegate.อภ.sendAccessibilityEvent(32);
        if (delegate.อภ.getParent() instanceof View) {
            AtomicInteger nextViewId = ViewHelper.nextViewId;
            ((View)delegate.อภ.getParent()).requestApplyInsets();
        }

    }

    @Override
    public void onAnimationEnd(View view) {
        delegate.อภ.setAlpha(1.0F);
        // บฑ must be non-null here because ด is called on it before the field is cleared.
        delegate.บฑ.ด(null);
        delegate.บฑ = null;
    }
}
