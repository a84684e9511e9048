/*
 * Schedules the billing report worker with WorkManager, either as a repeating job or as a one-off
 * job, and both need a connected network. The static initializer registers a screen-status
 * listener when the class loads. That listener calls enqueueWithDefaults, which fills in defaults
 * from a bit mask and then calls enqueue. Each kind of job is unique work under its own name with
 * REPLACE, so a new call replaces the pending job of the same kind.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import com.android.absbase.receiver.ScreenStatusBroadcastReceiver;
import com.android.billing.compat.internal.BillingReportWorker;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * WorkManager任务调度器
 *
 * @see BillingReportWorker
 */
public final class BillingWorkScheduler {

    public static final BillingWorkScheduler INSTANCE = new BillingWorkScheduler();

    /**
     * Each set bit in defaultsMask overrides one argument: bit 1 forces a 30000 ms delay, bit 2
     * forces one-time work, and bit 4 forces a 3600000 ms interval. For example, mask 5 sets bits
     * 1 and 4, so the call becomes enqueue(30000, isPeriodic, 3600000) and isPeriodic passes
     * through unchanged.
     */
    public static void enqueueWithDefaults(BillingWorkScheduler scheduler,
            long delayMillis, boolean isPeriodic, long intervalMillis, int defaultsMask) {
        scheduler.enqueue((defaultsMask & 1) != 0 ? 30000L : delayMillis,
                (defaultsMask & 2) != 0 ? false : isPeriodic,
                (defaultsMask & 4) != 0 ? 3600000L : intervalMillis);
    }

    public static String label = "\u0e29\u0e1e\u0e1d";

    /**
     * Reads the string saved under a fixed key in the PrefCommon preferences, and turns a null
     * result into an empty string so callers never receive null.
     */
    public final String getStoredKey() {
        String retVal = new PreferenceStore2(PrefsManager.INSTANCE.openProxyFromApp("PrefCommon", 0), "PrefCommon", null).getString("cm_lbpsi_kdkefk", "");
        return retVal != null ? retVal : "";
    }

    public final void enqueue(long delayMillis, boolean isPeriodic, long intervalMillis) {
        // Both branches use this constraint, so WorkManager holds the job until the device has a
        // connected network.
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();
        if (isPeriodic) {
            HashMap hashMap = new HashMap();
            // In the worker's input, work_type 2 marks the periodic request and work_type 1 marks
            // the one-time request.
            hashMap.put("work_type", 2);
            Data data = new Data(hashMap);
            Data.toByteArrayInternal(data);
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            WorkRequest.Builder periodicBuilder = new PeriodicWorkRequest.Builder(BillingReportWorker.class, intervalMillis, timeUnit);
            periodicBuilder.setInputData(data);
            WorkRequest.Builder delayedBuilder = (PeriodicWorkRequest.Builder) periodicBuilder.setInitialDelay(delayMillis, timeUnit);
            delayedBuilder.setConstraints(constraints);
            // Failed runs are retried with linear backoff, starting at 300000 ms (five minutes)
            // and adding that step on each retry.
            WorkRequest workRequest = ((PeriodicWorkRequest.Builder) delayedBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 300000L, timeUnit)).build();
            PeriodicWorkRequest periodicWorkRequest = (PeriodicWorkRequest) workRequest;
            Context appContext = AppEnvironment.INSTANCE.getAppContext();
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(appContext);
            ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            // The periodic policy is REPLACE, so this maps to ExistingWorkPolicy.REPLACE, and
            // enqueueing under billing_report cancels any pending job of that name and restarts
            // its schedule.
            ExistingWorkPolicy existingWorkPolicy = existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP
                    ? ExistingWorkPolicy.KEEP : ExistingWorkPolicy.REPLACE;
            new WorkContinuationImpl(workManager, "billing_report", existingWorkPolicy, Collections.singletonList(periodicWorkRequest), null).enqueue();
            return;
        }
        HashMap hashMap2 = new HashMap();
        hashMap2.put("work_type", 1);
        // The one-time request carries the delay and interval it was given in its input data, so
        // the worker receives those values even though this request does not repeat.
        hashMap2.put("periodic_delay", Long.valueOf(delayMillis));
        hashMap2.put("periodic_interval", Long.valueOf(intervalMillis));
        Data data2 = new Data(hashMap2);
        Data.toByteArrayInternal(data2);
        WorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(BillingReportWorker.class);
        workRequestBuilder.setInputData(data2);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        WorkRequest.Builder oneTimeWorkRequestBuilder = (OneTimeWorkRequest.Builder) workRequestBuilder.setInitialDelay(delayMillis, timeUnit);
        oneTimeWorkRequestBuilder.setConstraints(constraints);
        WorkRequest workRequest2 = ((OneTimeWorkRequest.Builder) oneTimeWorkRequestBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 300000L, timeUnit)).build();
        OneTimeWorkRequest oneTimeWorkRequest = (OneTimeWorkRequest) workRequest2;
        Context appContext2 = AppEnvironment.INSTANCE.getAppContext();
        WorkManagerImpl workManager2 = WorkManagerImpl.getInstance(appContext2);
        // With REPLACE under billing_report_one_time, each call cancels the pending one-time job,
        // so repeated screen events using mask 5 keep moving the run to 30 s after the latest
        // event.
        ExistingWorkPolicy existingWorkPolicy2 = ExistingWorkPolicy.REPLACE;
        List requests = Collections.singletonList(oneTimeWorkRequest);
        if (requests.isEmpty()) {
            throw new IllegalArgumentException("beginUniqueWork needs at least one OneTimeWorkRequest.");
        }
        WorkContinuationImpl beginUniqueWork = new WorkContinuationImpl(workManager2, "billing_report_one_time", existingWorkPolicy2, requests, null);
        beginUniqueWork.enqueue();
    }

    /**
     * Unlocking the device, or turning the screen off while it is not locked, asks for a one-time
     * report 30 s later through mask 5; the other two callbacks do nothing.
     */
    public static final ScreenStatusBroadcastReceiver.ScreenStatusListener screenReceiver = new ScreenStatusBroadcastReceiver.ScreenStatusListener() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }

        @Override
        public void onUserPresent(Context context, Intent intent) {
            BillingWorkScheduler.enqueueWithDefaults(BillingWorkScheduler.INSTANCE, 0L, false, 0L, 5);
        }

        @Override
        public void onScreenOn(Context context, Intent intent) {
        }

        @Override
        public void onScreenOff(Context context, Intent intent) {
            if (!ScreenStatusBroadcastReceiver.isScreenLocked(context)) {
                BillingWorkScheduler.enqueueWithDefaults(BillingWorkScheduler.INSTANCE, 0L, false, 0L, 5);
            }
        }
    };

    // 先移除旧的注册，再注册屏幕状态监听
    static {
        // Static initializers run in textual order, so screenReceiver is already assigned here,
        // and moving this block above that field would pass null. The removal holds the
        // companion's monitor while it changes the shared listeners collection.
        ScreenStatusBroadcastReceiver.Companion companion = ScreenStatusBroadcastReceiver.Companion;
        synchronized (companion) {
            ScreenStatusBroadcastReceiver.listeners.remove(Integer.valueOf(screenReceiver.hashCode()));
        }
        ScreenStatusBroadcastReceiver.registerListener(screenReceiver);
    }
}
