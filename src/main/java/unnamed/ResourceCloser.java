package unnamed;

import java.io.Closeable;

/**
 * Adds nothing to Closeable; implementors only supply close() from that interface.
 */
public interface ResourceCloser extends Closeable {
}
