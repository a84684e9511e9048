/*
 * A ThreadFactory that gives every thread it creates the same name; it does not start the threads
 * it creates.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** This factory provides creating threads with name. */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name);
    }

    public NamedThreadFactory(String name) {
        this.name = name;
    }
}
