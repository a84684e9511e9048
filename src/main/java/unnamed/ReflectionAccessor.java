/*
 * Reflection helper whose makeAccessible turns off Java access checks on the given field, method
 * or constructor.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class ReflectionAccessor extends ReflectionAccessorBase {
    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
