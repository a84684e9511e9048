/*
 * Click listener that finishes the given MoPub browser activity whenever the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.mopub.common.MoPubBrowser;

public class BrowserCloseListener implements View.OnClickListener {

    public final MoPubBrowser browser;

    public BrowserCloseListener(MoPubBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.finish();
    }
}
