/*
 * Supplies a new empty LinkedHashSet on each get call; the registry argument is ignored.
 */
package unnamed;

import java.util.LinkedHashSet;

public class LinkedHashSetFactory implements ValueSupplier {
    public LinkedHashSetFactory(ConstructorRegistry registry) {
    }

    @Override
    public Object get() {
        return new LinkedHashSet();
    }
}
