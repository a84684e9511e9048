/*
 * Holds a mutable value and tag next to a lock object and a latch whose count starts at one, so
 * one latch countdown releases every waiter.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class AsyncResult<E> {
    public E value;
    public String tag;
    public final Object lock;
    public final CountDownLatch latch;

    /**
     * The no-argument form passes a null tag and flags 1; the tag field ends as this class's name.
     */
    public AsyncResult() {
        this(null, 1);
    }

    public AsyncResult(String tag, int flags) {
        this.lock = new Object();
        this.latch = new CountDownLatch(1);
        this.tag = null;
        if ((flags & 1) != 0) {
            tag = null;
        }
        if (this.tag == null) {
            this.tag = AsyncResult.class.getName();
        }
    }
}
