/*
 * Sorts tasks in ascending order by subtracting ids. For example, ids 3 and 7 give -4, which
 * places task 3 first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders tasks by their id.
 */
public final class TaskIdComparator implements Comparator
{
    public static final Comparator INSTANCE = new TaskIdComparator();

    @Override
    public int compare(Object o1, Object o2)
    {
        TaskQueue.Task first = (TaskQueue.Task) o1;
        TaskQueue.Task second = (TaskQueue.Task) o2;
        int taskCount = TaskQueue.taskCount;
        return first.taskId - second.taskId;
    }
}
