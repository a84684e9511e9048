/*
 * A Runnable that hands its stored execution context to the consumer kept as a map entry's key;
 * the entry's value is not read.
 */
package unnamed;

import java.util.Map;

public final class EntryDispatchTask implements Runnable {
    public final Map.Entry entry;
    public final ExecutionContext context;

    public EntryDispatchTask(Map.Entry entry, ExecutionContext context) {
        this.entry = entry;
        this.context = context;
    }

    @Override
    public void run() {
        // The entry key must be a ContextConsumer, or run fails on this cast.
        ContextConsumer consumer = (ContextConsumer) entry.getKey();
        ExecutionContext executionContext = this.context;
        consumer.accept(executionContext);
    }
}
