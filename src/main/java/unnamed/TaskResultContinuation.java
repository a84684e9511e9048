/*
 * Continuation that casts the previous task's result to JsonMapper, which throws
 * ClassCastException for any other non-null type. It then returns an already completed task
 * holding the stored callback.
 */
package unnamed;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Completes with the callback it was created with once the previous task succeeds.
 */
public final class TaskResultContinuation implements SuccessContinuation<Object, TaskSource.Callback> {
  public final TaskSource.Callback callback;

  public TaskResultContinuation(TaskSource.Callback callback) {
    this.callback = callback;
  }

  @Override
  public Task<TaskSource.Callback> then(Object result) {
    TaskSource.Callback current = callback;
    JsonMapper response = (JsonMapper) result;
    int[] codes = TaskSource.CODES;
    return Tasks.forResult(current);
  }
}
