/*
 * Handles link taps in an ad WebView. A URL the base client does not handle itself opens the
 * expanded banner through the stored loader, and then the host's video ad dispatcher runs.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

/** This class overrides the urls clicking event */
public class AdWebViewClient extends BaseWebViewClient {

    public final CompanionAdLoader adController;

    public AdWebViewClient(CompanionAdLoader ctr, Context context, AdRequestOptions opts) {
        super(context, null);
        adController = ctr;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(!super.shouldOverrideUrlLoading(view, url)) {
            CompanionAdLoader.launchExpandedBanner(adController, url);
            CompanionHost activity = adController.activity;
            activity.host.getVideoAdDispatcher().dispatch();
        }
        // Returns true on both paths, so the WebView itself never loads the tapped URL.
        return true;
    }
}
