/*
 * Holds the executor supplied at construction and a map of pending tasks keyed by a pair of
 * strings, which is guarded by the instance lock.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public class TaskDeduper {

    public final Executor executor;

    @GuardedBy("this")
    public final Map<Pair<String, String>, Task<TaskResult>> pendingTasks = new IndexedMap<>();

    public TaskDeduper(Executor executor) {
        this.executor = executor;
    }
}
