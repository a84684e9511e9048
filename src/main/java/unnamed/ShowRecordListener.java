/*
 * Records each display of the rating dialog in the "PrefCommon" preferences, storing an
 * incremented show count under "sp_key_rdst" and the current time under "sp_key_rdlst". It then
 * notifies the optional callback and logs "show" and "display" actions through RateHelper.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.lang.ref.WeakReference;

public final class ShowRecordListener implements DialogInterface.OnShowListener {
    public ShowRecordListener(RateDialogs.RateListener callback) {
        this.callback = callback;
    }

    public final RateDialogs.RateListener callback;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        RateDialogs.RateHelper rateHelper = RateDialogs.RateHelper;
        long now = System.currentTimeMillis();
        // One more than the current count from getRateCount, e.g. 2 becomes 3.
        int showCount = rateHelper.getRateCount() + 1;
        PrefsProvider prefsProvider = PrefsProvider.INSTANCE;
        SharedPreferences countPreferences = prefsProvider.getPreferences("PrefCommon", 0);
        SharedPreferences.Editor countEditor = countPreferences.edit();
        // apply() updates the preferences in memory and writes to disk in the background, so
        // onShow does not block on storage.
        countEditor.putInt("sp_key_rdst", showCount).apply();
        SharedPreferences timePreferences = prefsProvider.getPreferences("PrefCommon", 0);
        SharedPreferences.Editor timeEditor = timePreferences.edit();
        timeEditor.putLong("sp_key_rdlst", now).apply();

        RateDialogs.RateListener listener = this.callback;
        if (listener != null) {
            // The callback receives onCancelled on every show; a null callback is skipped.
            listener.onCancelled();
        }

        WeakReference<?> dialogRef = RateDialogs.dialogRef;
        rateHelper.logRateAction("show");
        rateHelper.logGuideAction("display");
    }
}
