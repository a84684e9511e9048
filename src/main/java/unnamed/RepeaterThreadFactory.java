/*
 * Creates threads named RepeaterThread followed by a number taken from a shared counter that
 * increments for each thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class RepeaterThreadFactory implements ThreadFactory {
  @Override
  public Thread newThread(Runnable r) {
    final String name = String.format("RepeaterThread:%d", ThreadCounter.count.getAndIncrement());
    return new Thread(r, name);
  }
}
