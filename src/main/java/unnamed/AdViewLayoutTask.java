/*
 * A Runnable that places one ad view inside a banner. It clears the banner, then adds the view
 * with the controller's static layout params. When the controller holds a response with positive
 * width and height, and the other two conditions hold, it instead uses params sized from those
 * dips and centered. The ad must be a MoPubView, because run casts it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.common.util.Dips;
import com.mopub.mobileads.AdViewController;
import com.mopub.mobileads.MoPubAd;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.AdResponse;

public class AdViewLayoutTask implements Runnable {
    public final AdViewController controller;
    public final MoPubAd ad;
    public final View view;

    public AdViewLayoutTask(AdViewController controller, MoPubAd ad, View view) {
        this.controller = controller;
        this.ad = ad;
        this.view = view;
    }

    @Override
    public void run() {

        final MoPubView bannerView = (MoPubView) ad;
        // The children are removed first so that the banner holds only this view after the add.
        bannerView.removeAllViews();

        final View adView = view;
        FrameLayout.LayoutParams adViewLayoutParams = AdViewController.ถ;
        final AdViewController current = controller;
        final AdResponse adResponse = current.ษ;

        Integer height = null;
        Integer width = adResponse != null ? adResponse.getWidth() : null;
        // With no response, both width and height stay null, and the sizing branch below is
        // skipped.
        if (adResponse == null)
            width = null;
        else {
            height = adResponse.getHeight();
        }
        final boolean isWebView = AdViewController.บ.get(adView) != null;

        if (width != null && height != null && isWebView && width > 0 && height > 0 && current.ป != null) {
            final Context context = (current.ป);
            // Dips.asIntPixels scales dips by the context's display density. For example, 320x50
            // at density 2 becomes 640x100 pixels.
            int adWidth = Dips.asIntPixels(width, context);
            int adHeight = Dips.asIntPixels(height, context);
            adViewLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight, Gravity.CENTER);
        }
        bannerView.addView(adView, adViewLayoutParams);

    }
}
