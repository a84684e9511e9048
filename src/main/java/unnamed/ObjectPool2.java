package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class ObjectPool2<T extends PooledItem> {
  private static final int DEFAULT_MAX_POOL_SIZE = 20;
  public final Queue<T> pool;

  public ObjectPool2() {
    // Reading the table makes sure its class is initialized.
    char[] chars = CharTable.CHARS;
    pool = new ArrayDeque<T>(DEFAULT_MAX_POOL_SIZE);
  }

  /**
   * Release an instance back to the pool. Note that the state of the the instance will not be
   * cleared before the instance is returned by {@link #acquire()}.
   */
  public void release(T instance) {
    // At most 20 instances are kept. Anything released while the pool is full is dropped.
    if (pool.size() < DEFAULT_MAX_POOL_SIZE) {
      pool.offer(instance);
    }
  }

  /**
   * Acquire an instance from the pool or construct a new instance if the pool is empty.
   */
  public T acquire() {
    // poll returns null on an empty pool, which is when create makes a new instance.
    T result = pool.poll();
    if (result == null) {
      result = create();
    }

    return result;
  }

  public abstract T create();


}
