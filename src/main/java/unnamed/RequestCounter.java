/*
 * Holds one shared, mutable AtomicInteger counter, starting at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class RequestCounter {

    public static AtomicInteger INSTANCE = new AtomicInteger(0);
}
