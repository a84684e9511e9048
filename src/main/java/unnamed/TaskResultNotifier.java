/*
 * Delivers a ListenableTask's finished result to its listeners when run. It does nothing if the
 * task has no result yet. A non-null value goes to the success listeners. Otherwise the stored
 * error goes to the failure listeners, or to LogHelper.logError when there are none. Each listener
 * list is copied while holding the task's lock, so a listener can change the original list without
 * disturbing the loop.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskResultNotifier implements Runnable {
    public final ListenableTask task;

    public TaskResultNotifier(ListenableTask listenableTask) {
        this.task = listenableTask;
    }

    @Override
    public void run() {
        // The check and the later read are separate field reads of task.result.
        if (this.task.result != null) {
            AsyncResult2 asyncResult2 = this.task.result;
            Object obj = asyncResult2.value;
            if (obj != null) {
                ListenableTask listenableTask = this.task;
                synchronized (listenableTask) {
                    for (Object listener : new ArrayList<>(listenableTask.successListeners)) {
                        ((ResultListener) listener).onResult(obj);
                    }
                }
                return;
            }
            ListenableTask listenableTask2 = this.task;
            Throwable th = asyncResult2.error;
            synchronized (listenableTask2) {
                ArrayList arrayList = new ArrayList(listenableTask2.failureListeners);
                if (arrayList.isEmpty()) {
                    LogHelper.logError("Lottie encountered an error but no failure listener was added:", th);
                    return;
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((ResultListener) it.next()).onResult(th);
                }
            }
        }
    }
}
