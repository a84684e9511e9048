/*
 * Stores the completer it is given in a shared AtomicReference and returns the prefix plus
 * "-status", so "sync" yields "sync-status". Each run replaces any completer stored before.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StatusReporter implements ThrowingTask {
    public final AtomicReference reference;
    public final String prefix;

    @Override
    public final Object run(CallbackCompleter completer) {
        AtomicReference reference = this.reference;
        String prefix = this.prefix;
        reference.set(completer);
        return (new StringBuilder()).append(prefix).append("-status").toString();
    }

    public StatusReporter(AtomicReference reference, String prefix) {
        this.reference = reference;
        this.prefix = prefix;
    }
}
