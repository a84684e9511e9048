/*
 * Handles the result of an in-app update availability check: it stores the update info on the
 * updater, logs an analytics event and hands a success flag to the caller's callback. Analytics
 * logging always happens before the callback runs.
 */
package unnamed;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class UpdateCheckListener implements OnCompleteListener<AppUpdateInfo> {
    public final InAppUpdater updateManager;
    public final Function1 callback;

    @Override
    public final void onComplete(Task<AppUpdateInfo> task) {
        NullChecks.checkParameterNotNull(task, "it");
        HashMap map;
        ResultPair resultPair;
        // On success, the event map pairs "availableVersionCode", written as installed version,
        // "---", then available version (for example "42---45"), with the numeric
        // updateAvailability value.
        if (task.isSuccessful()) {
            this.updateManager.updateInfo = task.getResult();
            Pair[] pairArr = new Pair[2];
            StringBuilder sb = new StringBuilder();
            sb.append(AppEnvironment.getVersionCode());
            sb.append("---");
            sb.append(task.getResult().availableVersionCode());
            pairArr[0] = new Pair<>("availableVersionCode", sb.toString());
            pairArr[1] = new Pair<>("updateAvailability", String.valueOf(task.getResult().updateAvailability()));
            map = CollectionHelpers.hashMapOf(pairArr);
            ResultPair.Companion companion = ResultPair.EMPTY;
            ResultPair<Boolean, Object> trueResult = ResultPair.TRUE_RESULT;
            resultPair = ResultPair.TRUE_RESULT;
        } else {
            // On failure, the callback receives false together with the exception, and the event
            // has no extra fields.
            resultPair = new ResultPair<>(Boolean.FALSE, task.getException());
            map = null;
        }
        InAppUpdater updater = this.updateManager;
        // The event name is "check_true" or "check_false"; the exception argument is null when the
        // task succeeded.
        StringBuilder sb2 = StringBuilders.newBuilder("check_");
        sb2.append(((Boolean) resultPair.first).booleanValue());
        updater.logEvent(sb2.toString(), task.getException(), map);
        this.callback.invoke(resultPair);
    }

    public UpdateCheckListener(InAppUpdater inAppUpdater, Function1 actionFunction1) {
        this.updateManager = inAppUpdater;
        this.callback = actionFunction1;
    }
}
