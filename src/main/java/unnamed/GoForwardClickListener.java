/*
 * Click handler that moves the browser screen's web view forward one page, and does nothing when
 * there is no forward history.
 */
package unnamed;

import android.view.View;

public class GoForwardClickListener implements View.OnClickListener {
    public final BrowserScreen owner;

    public GoForwardClickListener(BrowserScreen browserScreen) {
        this.owner = browserScreen;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.owner.webView.canGoForward()) {
            this.owner.webView.goForward();
        }
    }
}
