// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// modeless interstitial, which loads its ad into the app's container. A load fills the container
// with the plain placeholder ad, or gives no fill when the SDK's app key is listed in
// StandInFill.noFill.
package unnamed;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;

import standin.StandInFill;

public final class AdController implements Marker5 {
    private final FrameLayout container;
    private AdLayoutListener listener;
    private boolean destroyed;

    public AdController(FrameLayout container) {
        this.container = container;
    }

    public void setListener(AdLayoutListener listener) {
        this.listener = listener;
    }

    public void load(AdConfig2 options) {
        boolean fills = StandInFill.fills(AdSdkHolder.sdk.components.appConfig.appKey);
        StandInFill.answer(() -> {
            AdLayoutListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (!fills) {
                l.onAdFailedToLoad(this, new AdError(3, "No ad fill"));
                return;
            }
            ImageView image = new ImageView(container.getContext());
            image.setImageDrawable(StandInFill.image());
            container.addView(image, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            TextView text = new TextView(container.getContext());
            text.setText(StandInFill.HEADLINE);
            container.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            l.onAdLoaded(this, new AdProperties());
        });
    }

    public void destroy() {
        destroyed = true;
        container.removeAllViews();
    }
}
