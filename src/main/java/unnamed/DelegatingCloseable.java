package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * close works only for subclasses that are also ReferenceCloseable. Any other subclass throws
 * ClassCastException.
 */
public abstract class DelegatingCloseable implements Closeable {

    // Closes the resource held by the concrete subclass.
    @Override
    public void close() throws IOException {
        ((CloseableTarget) ((ReferenceCloseable) this).ref.get()).close();
    }
}
