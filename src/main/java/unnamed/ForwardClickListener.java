package unnamed;

import android.view.View;

import com.smaato.soma.ExpandedBannerActivity;

/**
 * Calls goForward on the activity's ษ only when its canGoForward returns true, so a click with
 * nothing ahead does nothing.
 */
public class ForwardClickListener implements View.OnClickListener
{
  public final ExpandedBannerActivity activity;
  
  public ForwardClickListener(ExpandedBannerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    if (this.activity.ษ.canGoForward()) {
      this.activity.ษ.goForward();
    }
  }
}
