/*
 * Abstract GlideModuleAdapter subtype that exposes a set of registered classes.
 */
package unnamed;

import java.util.Set;

public abstract class ClassSetProvider extends GlideModuleAdapter {
    public abstract Set<Class<?>> getRegisteredClasses();
}
