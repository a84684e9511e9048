/*
 * A callback that turns a finished task input into a continuation result and may throw.
 */
package unnamed;

public interface Continuation2 <TTaskResult, TContinuationResult> {
  TContinuationResult then(TaskInput<TTaskResult> task) throws Exception;
}
