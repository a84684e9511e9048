/*
 * Runs tasks on a thread pool whose queue is a PriorityBlockingQueue. Queued tasks are therefore
 * taken highest priority first, and ties go by a global submission sequence. Before calling its
 * work, each task waits for one of the network permits. It releases the permit afterwards, then
 * stores the result under its own monitor and wakes any waiters. Because the queue is unbounded,
 * the pool stays at its four core threads.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityTaskExecutor {

  public static final AtomicLong sequence = new AtomicLong(0);

  public static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static class InstanceHolder {
    public static final PriorityTaskExecutor instance = new PriorityTaskExecutor();
  }

  public static class PermitCounter {
    public PermitCounter(int count) {
      this.count = count;
    }
    public int count;
  }

  /**
   * Each counter starts with two permits. Since run always takes a network permit, at most two
   * tasks run their work at the same time.
   */
  public PermitCounter networkSemaphore = new PermitCounter(2);
  public PermitCounter diskSemaphore = new PermitCounter(2);

  public class PriorityTask<T> extends ExecutableTask<T> implements Comparable<Object> {
    public final int priority;
    public final long sequenceNumber;
    public final boolean reversed;

    public PriorityTask(Task<T> work, ListenerRegistry2<T> listener, int priority, boolean reversed) {
      super(work, listener);
      this.priority = priority;
      this.reversed = reversed;
      // The sequence counter is shared by all tasks and is atomic, so concurrently built tasks get
      // distinct numbers.
      sequenceNumber = sequence.getAndIncrement();
    }

    /**
     * A higher priority sorts first: for priorities 3 and 2, the method returns -1, so the task
     * with 3 is polled first. For equal priorities, the lower sequence number comes first. This
     * task's reversed flag flips only that tie result.
     */
    @Override
    public int compareTo(Object o) {
      PriorityTask other = (PriorityTask) o;
      int aKey = this.priority;
      int bKey = other.priority;

      if (aKey > bKey) {
        return -1;
      }
      if (aKey < bKey) {
        return 1;
      }

      long aSeq = this.sequenceNumber;
      long bSeq = other.sequenceNumber;

      int result;
      if (aSeq < bSeq) {
        result = -1;
      } else if (aSeq > bSeq) {
        result = 1;
      } else {
        result = 0;
      }
      if (reversed) {
        result = -result;
      }
      return result;
    }
  }

  public class ExecutableTask<T> implements Runnable, TaskFuture<T>, Task2 {
    public final String tag = ExecutableTask.class.getName();

    public Task<T> work;
    public ListenerRegistry2<T> listener;
    public T result;
    public int acquiredType;

    public ExecutableTask(Task<T> work, ListenerRegistry2<T> listener) {
      this.work = work;
      this.listener = listener;
    }

    @Override
    public void run() {
      if (listener != null) {
        listener.removeListener(this);
      }

      T result = null;

      acquireSemaphore(1);
      try {
        result = work.call(this);
      } catch (Throwable e) {
        if (AppEnvironment.isDebuggable()) {
          throw e;
        }
      }

      synchronized (this) {
        // Type 0 has no counter, so this call only releases the network permit taken before the
        // work.
        acquireSemaphore(0);
        this.result = result;
        notifyAll();
      }

      if (listener != null) {
        listener.addListener(this);
      }
    }

    /**
     * Type 1 selects the network counter and type 2 the disk counter. Any other type yields null,
     * which means no permit.
     */
    public final PermitCounter getSemaphore(int type) {
      if (type == 1) {
        return PriorityTaskExecutor.this.networkSemaphore;
      } else if (type == 2) {
        return PriorityTaskExecutor.this.diskSemaphore;
      } else {
        return null;
      }
    }

    /**
     * First returns the permit the task currently holds, if any, and wakes threads waiting on that
     * counter. Then, unless the type has no counter, it waits until the count is above zero and
     * takes one. Interrupts are ignored and the wait is retried. The method always returns true.
     */
    public boolean acquireSemaphore(int type) {
      PermitCounter semaphore = getSemaphore(this.acquiredType);
      if (semaphore != null) {
        synchronized (semaphore) {
          semaphore.count++;
          semaphore.notifyAll();
        }
      }
      this.acquiredType = 0;

      semaphore = getSemaphore(type);
      if (semaphore != null) {
        while (true) {
          // empty blocks only synchronize with this task's monitor
          synchronized (this) {}
          synchronized (semaphore) {
            if (semaphore.count > 0) {
              semaphore.count--;
            } else {
              try {
                semaphore.wait();
              } catch (InterruptedException e) {}
              continue;
            }
          }
          synchronized (this) {}
          this.acquiredType = type;
          break;
        }
      }
      return true;
    }
  }

  public interface Task<T> {
    T call(Task2 control);
  }

  public interface Task2 {}

  public final Executor executor;

  public PriorityTaskExecutor() {
    executor = new ThreadPoolExecutor(4, 8, 10, TimeUnit.SECONDS, new PriorityBlockingQueue<>(),
        new NamedThreadFactory2("thread-pool", 10));
  }

  /**
   * Every submitted task gets priority 2 and is not reversed, so submitted tasks run in submission
   * order.
   */
  public <T> TaskFuture<T> submit(Task<T> task) {
    PriorityTask<T> command = new PriorityTask<>(task, null, 2, false);
    executor.execute(command);
    return command;
  }
}
