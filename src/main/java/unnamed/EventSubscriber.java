/*
 * Declares subscribing a handler to an event type, with a variant that also takes an Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface EventSubscriber {
    <T> void subscribe(Class<T> eventType, ContextComparable<? super T> name);

    <T> void subscribeOn(Class<T> eventType, Executor executor, ContextComparable<? super T> name);
}
