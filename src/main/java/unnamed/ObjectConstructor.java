/*
 * Abstract factory for instances of a given class; subclasses decide how newInstance builds them.
 * checkInstantiable throws UnsupportedOperationException naming the class for interfaces and
 * abstract classes, and otherwise returns quietly.
 */
package unnamed;

import java.lang.reflect.Modifier;

public abstract class ObjectConstructor {
    public abstract <T> T newInstance(Class<T> cls) throws Exception;

    public static void checkInstantiable(Class<?> c) {
        StringBuilder sb;
        int modifiers = c.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            sb = StringUtils3.builderOf("Interface can't be instantiated! Interface name: ");
            sb.append(c.getName());
            throw new UnsupportedOperationException(sb.toString());
        } else if (Modifier.isAbstract(modifiers)) {
            sb = StringUtils3.builderOf("Abstract class can't be instantiated! Class name: ");
            sb.append(c.getName());
            throw new UnsupportedOperationException(sb.toString());
        }
    }
}
