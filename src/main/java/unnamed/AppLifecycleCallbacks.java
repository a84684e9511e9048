/*
 * Keeps the owner's AppSettings flags and the static ActivityTracker state in step with the
 * activity lifecycle. Creation records the activity as current and initializes settings if they
 * are not ready. Pausing clears the foreground flag and may queue a device info update; the static
 * DeviceInfoTracker.lastState carries across pauses, so an update goes out only when the state
 * changes. Resuming runs any one-shot ad command, cancels a pending task and can launch the
 * tracker's target activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.Objects;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Controller whose settings, ad command and pending task holder these callbacks read and
     * reset.
     */
    public final AppController owner;

    public AppLifecycleCallbacks(AppController appController) {
        this.owner = appController;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        AppSettings appSettings = this.owner.settings;
        // init(true) runs only until settings report ready, so later creations skip it.
        if (!appSettings.ready) {
            appSettings.init(true);
        }
        ActivityTracker.setCurrentActivity(activity);
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
        ActivityTracker.resumed = false;
        AppSettings appSettings = this.owner.settings;
        appSettings.inForeground = false;
        appSettings.resumed = true;
        DeviceInfoTracker deviceInfoTracker = ActivityTracker.getInstance().getDeviceInfoTracker();
        Objects.requireNonNull(deviceInfoTracker);
        if (ActivityTracker.isTrackingEnabled()) {
            // Send an update only when the state switches between 0 and 1
            int state = deviceInfoTracker.currentState();
            // Example: state 1 after lastState 0 sends, and state 0 after lastState 1 sends. Any
            // other value, or no change, sends nothing and leaves lastState as it was.
            if (state != 0) {
                if (state == 1 && DeviceInfoTracker.lastState == 0) {
                    Logger2.log(0, 2, "Sending device info update", true);
                    DeviceInfoTracker.lastState = state;
                    // The update task is queued on the shared AsyncTask thread pool rather than
                    // run inside the pause callback.
                    new DeviceInfoTracker.UpdateTask(null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            } else if (DeviceInfoTracker.lastState == 1) {
                Logger2.log(0, 2, "Sending device info update", true);
                DeviceInfoTracker.lastState = state;
                new DeviceInfoTracker.UpdateTask(null, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        ActivityTracker.resumed = true;
        ActivityTracker.setCurrentActivity(activity);
        Context currentContext = ActivityTracker.getCurrentContext();
        // Goes ahead unless settings are already in the foreground and the current context is an
        // AbortableActivity that is not finishing; that case only logs and returns.
        if (currentContext == null || !this.owner.settings.inForeground || !(currentContext instanceof AbortableActivity) || ((AbortableActivity) currentContext).finishing) {
            Logger2.log(0, 2, "onActivityResumed() Activity Lifecycle Callback", true);
            ActivityTracker.setCurrentActivity(activity);
            AdCommand adCommand = this.owner.adCommand;
            if (adCommand != null) {
                adCommand.getHandler(adCommand.type).execute();
                // Cleared after running so the command fires once, not on every resume.
                this.owner.adCommand = null;
            }
            AppController appController = this.owner;
            appController.pendingResume = false;
            AppSettings appSettings = appController.settings;
            appSettings.inForeground = true;
            appSettings.resumed = true;
            appSettings.pendingStop = false;
            if (appController.autoInit && !appSettings.ready) {
                appSettings.init(true);
            }
            PendingTaskHolder pendingTaskHolder = this.owner.pendingTaskHolder;
            AdCommand adCommand2 = pendingTaskHolder.pendingTask;
            if (adCommand2 != null) {
                // The held task is cancelled and dropped, so a later resume finds nothing to
                // cancel.
                pendingTaskHolder.cancel(adCommand2);
                pendingTaskHolder.pendingTask = null;
            }
            // The target activity is launched only when Logger2 has no live executor: the holder
            // or executor is missing, shut down or terminated.
            if (Logger2.executorHolder == null || Logger2.executorHolder.executor == null || Logger2.executorHolder.executor.isShutdown() || Logger2.executorHolder.executor.isTerminated()) {
                ActivityLauncher.launch(activity, ActivityTracker.getInstance().target);
                return;
            }
            return;
        }
        Logger2.log(0, 2, "Ignoring onActivityResumed", true);
    }
}
