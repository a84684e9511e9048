/*
 * A one-time check before the next draw. It first unregisters itself, then, if the binder's text
 * view is not GONE and the binder's visible flag is false, calls isTextFitting with 96 for
 * layoutType 23 and 78 otherwise, and hides the view when that returns false.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class TextVisibilityPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public TextVisibilityPreDrawListener(NativeAdViewBinder holder, ViewTreeObserver observer) {
    delegate = holder;
    this.observer = observer;
  }

  @Override
  public boolean onPreDraw() {
    TextView textView = this.delegate.textView;
    ViewTreeObserver currentObserver = this.observer;
    // A dead observer can no longer be used, so removal falls back to the text view's current
    // observer.
    if ((currentObserver != null) && (currentObserver.isAlive())) {
      currentObserver.removeOnPreDrawListener(this);
    } else {
      if (textView != null) {
        ViewTreeObserver viewObserver = textView.getViewTreeObserver();
        if (viewObserver != null)
          viewObserver.removeOnPreDrawListener(this);
      }
    }
    if (textView == null) {
      return false;
    }
    // 8 is View.GONE; setting the visible flag when hiding makes later passes skip the fit check.
    if (textView.getVisibility() != 8) {
      NativeAdViewBinder binder = this.delegate;
      if (!binder.visible) {
        boolean fit = NativeAdViewBinder.isTextFitting(binder, textView, binder.layoutType != 23 ? 78 : 96);
        if (!fit) {
          this.delegate.visible = true;
          textView.setVisibility(8);
        }
      }
    }
    // Every path returns false, which cancels the current draw pass.
    return false;
  }

  public final NativeAdViewBinder delegate;
  public final ViewTreeObserver observer;
}
