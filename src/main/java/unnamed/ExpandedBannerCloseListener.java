/*
 * Click handler that closes an expanded banner activity by one of two routes, chosen by whether
 * the activity's ม field is set.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.ExpandedBannerActivity;

public class ExpandedBannerCloseListener implements View.OnClickListener {
    public final ExpandedBannerActivity expandedBannerActivity;

    public ExpandedBannerCloseListener(ExpandedBannerActivity expandedBannerActivity) {
        this.expandedBannerActivity = expandedBannerActivity;
    }

    @Override
    public void onClick(View v) {
        // With ม set, the close is sent through its banner animator handler. Otherwise the
        // activity's ษ URL goes to Threads.หฝ and ฮ is called directly.
        if (this.expandedBannerActivity.ม != null) {
            AdRequestOptions parameters = this.expandedBannerActivity.ด();
            if (parameters != null) {
                // Close-requested is set on the options from ด before the message is posted. A
                // null result skips only this flag.
                parameters.closeRequested = true;
            }

            // A message with code 105 is obtained from and sent on the same handler.
            Message msg = this.expandedBannerActivity.ม.getBannerAnimatorHandler().obtainMessage(105);
            this.expandedBannerActivity.ม.getBannerAnimatorHandler().sendMessage(msg);
        } else {
            Threads.หฝ(this.expandedBannerActivity.ษ.getUrl(), this.expandedBannerActivity);
            this.expandedBannerActivity.ฮ();
        }

    }
}
