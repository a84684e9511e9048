// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): the
// banner view, under the obfuscated names this app calls. A load fills with the plain placeholder
// ad, or with no fill when the app key given to the SDK is listed in StandInFill.noFill.
package com.amazon.device.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import standin.StandInFill;
import unnamed.AdConfig2;
import unnamed.AdLayoutListener;
import unnamed.AdSdkHolder;
import unnamed.Marker5;

public class AdLayout extends FrameLayout implements Marker5 {
    private final AdSize size;
    private AdLayoutListener listener;
    private boolean destroyed;

    public AdLayout(Context context, AdSize size) {
        super(context);
        this.size = size;
    }

    public void setListener(AdLayoutListener listener) {
        this.listener = listener;
    }

    /** Loads an ad with options. */
    public void ม(AdConfig2 options) {
        String key = AdSdkHolder.sdk.components.appConfig.appKey;
        boolean fills = StandInFill.fills(key);
        StandInFill.answer(() -> {
            AdLayoutListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (!fills) {
                l.onAdFailedToLoad(this, new AdError(3, "No ad fill"));
                return;
            }
            ImageView image = new ImageView(getContext());
            image.setImageDrawable(StandInFill.image());
            addView(image, new LayoutParams(size.width < 0 ? -1 : size.width, size.height < 0 ? -1 : size.height, Gravity.CENTER));
            TextView text = new TextView(getContext());
            text.setText(StandInFill.HEADLINE);
            addView(text, new LayoutParams(-2, -2, Gravity.CENTER));
            l.onAdLoaded(this, new AdProperties());
        });
    }

    /** Destroys the banner: it reports nothing more. */
    public void ศ() {
        destroyed = true;
        removeAllViews();
    }
}
