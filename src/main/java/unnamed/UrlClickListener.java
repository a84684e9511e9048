/*
 * On click, opens the item's URL with a VIEW intent through ActivityLauncher, then reports the
 * click with the item's tracking id.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UrlClickListener implements View.OnClickListener {
    public final LinkItem target;

    public UrlClickListener(LinkItem item) {
        this.target = item;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.start(new Intent("android.intent.action.VIEW", Uri.parse(this.target.url)));
        ActivityTracker.getInstance().getEventReporter().reportClick(this.target.trackingId);
    }
}
