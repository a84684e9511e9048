/*
 * Click handler that moves the browser's web view back one history entry, and does nothing when
 * there is no earlier page to return to.
 */
package unnamed;

import android.view.View;

import com.mopub.common.MoPubBrowser;

public class BrowserBackClickListener implements View.OnClickListener {
  public final MoPubBrowser browser;

  public BrowserBackClickListener(MoPubBrowser moPubBrowser) {
    this.browser = moPubBrowser;
  }

  @Override
  public void onClick(View view) {
    if (this.browser.mWebView.canGoBack()) {
      this.browser.mWebView.goBack();
    }
  }
}
