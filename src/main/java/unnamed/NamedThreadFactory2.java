/*
 * Creates threads whose names join a fixed prefix to a per-factory counter, and applies an Android
 * thread priority from inside each thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** A {@link ThreadFactory} implementation that creates Threads with customized thread name. */
public class NamedThreadFactory2 implements ThreadFactory {
  public final String mName;
  public final int mPriority;
  public final AtomicInteger mId = new AtomicInteger();

  public NamedThreadFactory2(String name, int priority) {
    mName = name;
    mPriority = priority;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    // The counter is atomic, so concurrent callers get distinct suffixes: name-0, name-1, and so
    // on.
    return new Thread(runnable, mName + "-" + mId.getAndIncrement()) {
      @Override
      public void run() {
        // Process.setThreadPriority acts on the calling thread, so it must run inside the new
        // thread's run.
        android.os.Process.setThreadPriority(mPriority);
        super.run();
      }
    };
  }
}
