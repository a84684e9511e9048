/*
 * Click handler that calls reload() on the expanded banner activity's ษ field whenever the
 * attached view is tapped.
 */
package unnamed;

import android.view.View;

import com.smaato.soma.ExpandedBannerActivity;

public class BannerReloadListener implements View.OnClickListener {
    public final ExpandedBannerActivity activity;

    public BannerReloadListener(ExpandedBannerActivity expandedBannerActivity) {
        this.activity = expandedBannerActivity;
    }

    public void onClick(View view) {
        this.activity.ษ.reload();
    }
}
