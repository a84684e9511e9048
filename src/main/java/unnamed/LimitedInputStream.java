/*
 * Wraps another stream and reports end of stream once a byte budget is spent, so callers can read
 * at most that many bytes from the source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
    public final InputStream source;
    public long remaining;

    public LimitedInputStream(InputStream source, long limit) {
        this.source = source;
        remaining = limit;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        source.close();
        // Zeroing the budget makes every later read return -1 without touching the closed source.
        remaining = 0;
    }

    @Override
    public final int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // The budget drops before the source is read, so a -1 at the source's true end still uses
        // one byte.
        remaining--;
        return source.read();
    }

    @Override
    public final int read(byte[] data, int offset, int length) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // Since length is an int, the smaller value always fits back into an int; with length 8192
        // and remaining 100, at most 100 bytes are asked for.
        long min = Math.min(length, remaining);
        int count = source.read(data, offset, (int) min);
        if (count != -1) {
            remaining -= count;
        }
        return count;
    }
}
