package unnamed;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class UpdateCheckListener implements UpdateTaskListener<AppUpdateInfo2> {
    public final InAppUpdater updateManager;
    public final Function1 callback;

    @Override
    public final void onComplete(UpdateTask<AppUpdateInfo2> task) {
        NullChecks.checkParameterNotNull(task, "it");
        HashMap map;
        ResultPair resultPair;
        if (task.isSuccessful()) {
            this.updateManager.updateInfo = task.getInfo();
            Pair[] pairArr = new Pair[2];
            StringBuilder sb = new StringBuilder();
            sb.append(AppEnvironment.getVersionCode());
            sb.append("---");
            sb.append(task.getInfo().getAvailableVersionCode());
            pairArr[0] = new Pair<>("availableVersionCode", sb.toString());
            pairArr[1] = new Pair<>("updateAvailability", String.valueOf(task.getInfo().getUpdateAvailability()));
            map = CollectionHelpers.hashMapOf(pairArr);
            ResultPair.Companion companion = ResultPair.EMPTY;
            ResultPair<Boolean, Object> trueResult = ResultPair.TRUE_RESULT;
            resultPair = ResultPair.TRUE_RESULT;
        } else {
            resultPair = new ResultPair<>(Boolean.FALSE, task.getException());
            map = null;
        }
        InAppUpdater updater = this.updateManager;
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
