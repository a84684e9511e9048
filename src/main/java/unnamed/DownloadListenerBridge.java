/*
 * Turns download-engine callbacks for a task into updates on that task's model in the
 * ListenerStore cache. It also passes start, connect, progress and end events to every
 * DownloadProgressListener in the callback's entry. The constructor makes this object the store's
 * callback, and each forwarding method casts that callback to BillingHolder, so the concrete
 * subclass must be one. While the task runs, its model is looked up by task and breakpoint info.
 * When the task ends, the model is taken out of the cache and the end cause sets the entry's
 * status.
 */
package unnamed;

import kotlin.Unit;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认的监听器，实现了{@link DownloadTaskListener}和{@link ListenerStore.ListenerCallback}，
 * 把下载事件记录到{@link ListenerStore}的任务模型中，并转交给其中的回调
 */
public abstract class DownloadListenerBridge implements DownloadTaskListener, ListenerStore.ListenerCallback {

    public final ListenerStore dispatcher;

    public DownloadListenerBridge() {
        this.dispatcher = new ListenerStore();
        // Because the callback is set here, every event below that checks for a callback finds
        // this object, unless the callback is replaced later.
        this.dispatcher.callback = this;
    }

    @Override
    public void onBreakpointReady(DownloadTask task, BreakpointInfo info) {
        // If the task has no model, nothing is cached for it and the event is dropped. A ready
        // breakpoint sets all three flags to true: ready, fetching and connecting.
        ListenerStore.TaskModel model = dispatcher.sparseCache.get(task, info);
        if (model != null) {
            model.setInfo(info);
            Boolean value = Boolean.TRUE;
            model.ready = value;
            model.fetching = value;
            model.connecting = value;
        }
    }

    @Override
    public void onResumeFailed(DownloadTask task, BreakpointInfo info,
            ResumeFailedCause cause) {
        ListenerStore.TaskModel model = dispatcher.sparseCache.get(task, info);
        if (model != null) {
            model.setInfo(info);

            if (model.ready) {
                ListenerStore.ListenerCallback callback = dispatcher.callback;
                if (callback != null) {
                    BillingHolder holder = (BillingHolder) callback;
                }
            }
            // After a failed resume the task is still ready and connecting but no longer fetching,
            // so onConnectEnd leaves its connecting flag set.
            model.ready = Boolean.TRUE;
            model.fetching = Boolean.FALSE;
            model.connecting = Boolean.TRUE;
        }
    }

    @Override
    public void onFetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
        ListenerStore listenerStore = dispatcher;

        ListenerStore.TaskModel model = listenerStore.sparseCache.get(task,
                task.getBreakpointInfo());
        if (model != null) {
            // currentOffset is atomic, so increments from different blocks add up without lost
            // updates. Listeners receive the running total: with 1000 bytes so far and 500 more,
            // they get onProgress(1500, totalLength).
            model.currentOffset.addAndGet(increaseBytes);
            ListenerStore.ListenerCallback callback = listenerStore.callback;
            if (callback != null) {
                long currentOffset = model.currentOffset.get();
                long totalLength = model.totalLength;
                BillingHolder holder = (BillingHolder) callback;
                Iterable listeners = holder.entry.listeners;
                ArrayList results = new ArrayList<>(Threads.ฑห(listeners, 10));
                for (DownloadProgressListener listener : (Iterable<DownloadProgressListener>) listeners) {
                    listener.onProgress(currentOffset, totalLength);
                    results.add(Unit.INSTANCE);
                }
            }
        }
    }

    @Override
    public void onFetchStart(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public void onFetchEnd(DownloadTask task, int blockIndex, long contentLength) {
    }

    @Override
    public final void onTaskStart(DownloadTask task) {
        ListenerStore listenerStore = dispatcher;

        // The model is built from the task alone, with no breakpoint info, before any listener
        // hears onStart.
        ListenerStore.TaskModel model = listenerStore.sparseCache.create(task, null);

        ListenerStore.ListenerCallback callback = listenerStore.callback;
        if (callback != null) {
            BillingHolder holder = (BillingHolder) callback;
            Iterable listeners = holder.entry.listeners;
            ArrayList results = new ArrayList<>(Threads.ฑห(listeners, 10));
            for (DownloadProgressListener listener : (Iterable<DownloadProgressListener>) listeners) {
                listener.onStart();
                results.add(Unit.INSTANCE);
            }
        }
    }

    @Override
    public void onConnectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void onConnectTrialEnd(DownloadTask task, int responseCode,
            Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void onConnectStart(DownloadTask task, int blockIndex,
            Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void onConnectEnd(DownloadTask task, int blockIndex, int responseCode,
            Map<String, List<String>> responseHeaderFields) {
        ListenerStore listenerStore = dispatcher;

        ListenerStore.TaskModel model = listenerStore.sparseCache.get(task,
                task.getBreakpointInfo());
        if (model != null) {
            // The connecting flag is cleared only when the model is both fetching and connecting,
            // which is the state onBreakpointReady leaves.
            if (model.fetching && model.connecting) {
                model.connecting = Boolean.FALSE;
            }

            ListenerStore.ListenerCallback callback = listenerStore.callback;
            if (callback != null) {
                model.currentOffset.get();
                long totalLength = model.totalLength;
                BillingHolder holder = (BillingHolder) callback;
                Iterable listeners = holder.entry.listeners;
                ArrayList results = new ArrayList<>(Threads.ฑห(listeners, 10));
                for (DownloadProgressListener listener : (Iterable<DownloadProgressListener>) listeners) {
                    // Listeners receive the model's total length, and the response code does not
                    // change what they are told.
                    listener.onConnected(totalLength);
                    results.add(Unit.INSTANCE);
                }
            }
        }
    }

    @Override
    public final void onTaskEnd(DownloadTask task, EndCause cause,
            Exception realCause) {
        ListenerStore listenerStore = dispatcher;

        SparseCache sparseCache = listenerStore.sparseCache;
        BreakpointInfo info = task.getBreakpointInfo();
        int id = task.id;

        // 取出并移除该任务的模型，没有时新建一个
        SparseCache.ListenerModel removed;
        // The single-slot check and the removal from the map happen under the cache's lock, so
        // code that locks the same cache finds the model in one place or not at all.
        synchronized (sparseCache) {
            if (sparseCache.singleTaskModel != null && sparseCache.singleTaskModel.getId() == id) {
                removed = sparseCache.singleTaskModel;
                sparseCache.singleTaskModel = null;
            } else {
                removed = (SparseCache.ListenerModel) sparseCache.models.get(id);
                sparseCache.models.remove(id);
            }
        }
        // A task that ends without a cached model still gets a new one, built from its id and,
        // when present, its breakpoint info.
        if (removed == null) {
            ListenerStore.TaskModel created = new ListenerStore.TaskModel(id);
            removed = created;
            if (info != null) {
                created.setInfo(info);
            }
        }
        ListenerStore.TaskModel model = (ListenerStore.TaskModel) removed;

        ListenerStore.ListenerCallback callback = listenerStore.callback;
        if (callback != null) {
            BillingHolder holder = (BillingHolder) callback;
            // For COMPLETED and ERROR, status is set after the listeners run, so they still see
            // the old value; COMPLETED ends with status 3 and ERROR with -1.
            if (cause == EndCause.COMPLETED) {
                Iterable listeners = holder.entry.listeners;
                ArrayList results = new ArrayList<>(Threads.ฑห(listeners, 10));
                for (DownloadProgressListener listener : (Iterable<DownloadProgressListener>) listeners) {
                    listener.onComplete(holder.entry.output);
                    results.add(Unit.INSTANCE);
                }
                holder.entry.status = 3;
            }
            if (cause == EndCause.ERROR) {
                Iterable listeners = holder.entry.listeners;
                ArrayList results = new ArrayList<>(Threads.ฑห(listeners, 10));
                for (DownloadProgressListener listener : (Iterable<DownloadProgressListener>) listeners) {
                    // A null realCause is replaced by a generic exception, so onError never
                    // receives null.
                    listener.onError(realCause != null ? realCause : new Exception("unknown"));
                    results.add(Unit.INSTANCE);
                }
                holder.entry.status = -1;
            }
            // CANCELED sets status 2 before notifying, so cancel listeners already see it. Any
            // other end cause notifies nobody and leaves status unchanged.
            if (cause == EndCause.CANCELED) {
                DownloadEntry entry = holder.entry;
                entry.status = 2;
                Iterable listeners = entry.listeners;
                ArrayList results = new ArrayList<>(Threads.ฑห(listeners, 10));
                for (DownloadProgressListener listener : (Iterable<DownloadProgressListener>) listeners) {
                    listener.onCancel(holder.entry.output);
                    results.add(Unit.INSTANCE);
                }
            }
        }
    }
}
