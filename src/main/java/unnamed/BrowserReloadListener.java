/*
 * Click listener that calls reload on the browser's ถ field whenever the view it is attached to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.mopub.common.MoPubBrowser;

public class BrowserReloadListener implements View.OnClickListener {
    public final MoPubBrowser browser;

    public BrowserReloadListener(MoPubBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View view) {
        this.browser.ถ.reload();
    }
}
