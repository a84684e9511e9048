package unnamed;

/**
 * What {@link PriorityTaskExecutor#submit} hands back for a task it runs: the task itself, which
 * also listens for its own value.
 */
public interface TaskFuture<T> extends ValueListener<T> {
}
