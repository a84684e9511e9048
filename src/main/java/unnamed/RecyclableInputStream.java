/*
 * Wraps another InputStream so that read and skip never throw. An IOException is stored in
 * pendingException instead, and the call returns -1 or 0, so callers must check that field to tell
 * a failure from end of stream. recycle returns an instance to a shared pool.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public class RecyclableInputStream extends InputStream {

    /**
     * Guarded by synchronizing on the pool itself in recycle.
     */
    public static final Queue<RecyclableInputStream> POOL;

    static {
        char[] chars = Util.CHAR_TABLE;
        POOL = new ArrayDeque<>(0);
    }

    public InputStream wrapped;

    public IOException pendingException;

    /**
     * After recycle there is no wrapped stream, so one must be set again before any other method
     * is called.
     */
    public void recycle() {
        pendingException = null;
        wrapped = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) {
        try {
            return wrapped.read(buffer, offset, length);
        }
        catch (final IOException e) {
            pendingException = e;
        }
        // Reaching this line means the read failed, yet -1 looks the same as end of stream.
        return -1;
    }

    @Override
    public int read(final byte[] buffer) {
        try {
            return wrapped.read(buffer);
        }
        catch (final IOException e) {
            pendingException = e;
        }
        return -1;
    }

    @Override
    public int read() {
        try {
            return wrapped.read();
        }
        catch (final IOException e) {
            pendingException = e;
        }
        return -1;
    }

    @Override
    public long skip(final long byteCount) {
        try {
            return wrapped.skip(byteCount);
        }
        catch (final IOException e) {
            pendingException = e;
        }
        // A failed skip reports zero bytes skipped.
        return 0L;
    }

    @Override
    public int available() throws IOException {
        // Unlike the reads, these delegating methods let IOException propagate.
        return wrapped.available();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(final int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }
}
