/*
 * Click handler that logs a "like" guide action and then takes one of two paths, chosen by the
 * rate strategy's autoFocus flag from RateDialogs.RateHelper. One path shows an in-app star-rating
 * dialog and logs its show and close events. The other saves the app's major.minor version to
 * preferences and opens the store page. The shown dialog is kept in the static RateGuide.dialogRef
 * as a weak reference, so that field does not keep the dialog alive.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.lang.ref.WeakReference;

public final class RateClickListener implements View.OnClickListener {
    public final Context context;
    public final String packageName;
    public final RateGuide.RateListener rateInfo;

    public RateClickListener(Context context, String packageName, RateGuide.RateListener rateInfo) {
        this.context = context;
        this.packageName = packageName;
        this.rateInfo = rateInfo;
    }

    @Override
    public final void onClick(View view) {
        RateDialogs.RateHelper helper = RateDialogs.RateHelper;
        helper.logGuideAction("like");
        // With autoFocus set, the star-dialog branch runs and returns early; otherwise control
        // falls through to the store path below.
        if (helper.getRateStrategy().autoFocus) {
            WeakReference<RateGuide.StarRateDialog> weakReference = RateGuide.dialogRef;
            helper.logRateAction("call_v");
            RateGuide.StarRateDialog starRateDialog = new RateGuide.StarRateDialog(this.context, this.packageName, this.rateInfo);
            // Tapping outside cancels the dialog, and cancelling also dismisses it, so the dismiss
            // listener still logs "close".
            starRateDialog.setCanceledOnTouchOutside(true);
            starRateDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public final void onShow(DialogInterface dialogInterface) {
                    RateDialogs.RateHelper.logStarEvent("show", null);
                }
            });
            starRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    RateDialogs.RateHelper.logStarEvent("close", null);
                }
            });
            starRateDialog.show();
            // Set only after show(), replacing any earlier reference.
            RateGuide.dialogRef = new WeakReference<RateGuide.StarRateDialog>(starRateDialog);
            return;
        }
        WeakReference<RateGuide.StarRateDialog> weakReference = RateGuide.dialogRef;
        helper.logRateAction("call_gp");
        SharedPreferences sharedPreferences = PrefsProvider.INSTANCE.openProxyFromApp("PrefCommon", 0);
        String string = helper.getMajorMinorVersion(this.context, this.packageName);
        // A missing version is saved as an empty string, so sp_key_rdcvn is always written.
        if (string == null) {
            string = "";
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the store launch below does not wait for the write.
        editor.putString("sp_key_rdcvn", string).apply();
        RateGuide.RateListener rateListener = this.rateInfo;
        // The market opens only when there is no listener or its handlesStoreRedirect returns false.
        if (rateListener == null || !rateListener.handlesStoreRedirect()) {
            IntentLauncher2.INSTANCE.openMarket(this.packageName, "com.android.vending", RateGuide.storeUrl);
        }
    }
}
