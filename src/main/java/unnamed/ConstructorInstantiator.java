/*
 * Supplies a new object on each get() by calling the stored no-argument constructor. Failures are
 * rethrown with the constructor named in the message.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ConstructorInstantiator implements ValueSupplier {
    public final Constructor constructor;

    public ConstructorInstantiator(ConstructorRegistry constructorRegistry, Constructor constructor2) {
        this.constructor = constructor2;
    }

    @Override
    public Object get() {
        try {
            return this.constructor.newInstance(new Object[0]);
        } catch (InstantiationException e) {
            throw new RuntimeException(StringUtils3.startBuilder("Failed to invoke ").append(this.constructor).append(" with no args").toString(), e);
        } catch (InvocationTargetException e2) {
            // Unwraps the target exception, so the cause is the one the constructor itself threw.
            throw new RuntimeException(StringUtils3.startBuilder("Failed to invoke ").append(this.constructor).append(" with no args").toString(), e2.getTargetException());
        } catch (IllegalAccessException e3) {
            // Inaccessible constructors are treated as a broken precondition and reported with
            // AssertionError.
            throw new AssertionError((Object) e3);
        }
    }
}
