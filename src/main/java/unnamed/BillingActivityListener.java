/*
 * Bridges a RetainDialog's two choices to a BillingActivity: quitting finishes the activity, and
 * trying for free purchases the product selected in its billing layout, or does nothing when the
 * layout is null.
 */
package unnamed;

import com.obmeren.pdf.function.billing.BillingBaseLayout;
import com.obmeren.pdf.ui.BillingActivity;

public final class BillingActivityListener
implements RetainDialog.Listener {
    
    public final BillingActivity activity;
    
    public BillingActivityListener(BillingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onQuit() {
        this.activity.finish();
    }
    
    @Override
    public void onTryForFree() {
        BillingBaseLayout layout = this.activity.getBillingLayout();
        if (layout != null) {
            layout.purchaseSelectedProduct();
        }
    }
}
