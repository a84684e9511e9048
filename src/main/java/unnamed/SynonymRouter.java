/*
 * Finds out, per listener class, which of several names for one event the class really declares,
 * caches that choice and calls it by reflection. On a cache miss route tries the forms in the
 * order given. It then fits the event values to the method's parameter types in order, skipping
 * values that do not fit. A class that declares none of the forms is cached as NONE, so later
 * calls return null at once.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad code names one thing in several ways: a fill is onFill, onLoaded, onAdLoaded or
 * onAdFilled, and a network's key is getKey, getNetworkId, getVersion or adVersion, depending on
 * the file. Each such name is a default method of the interface (AdListener3, Ad2.AdTypeFactory)
 * that hands the call to this router, which calls the name of the same thing that the object's
 * class does implement. An object that implements none of them gets nothing done (null back).
 */
final class SynonymRouter {
    private SynonymRouter() {
    }

    /** One way of naming an event: the method name and its parameter types. */
    static final class Form {
        final String name;
        final Class<?>[] params;

        Form(String name, Class<?>... params) {
            this.name = name;
            this.params = params;
        }
    }

    /**
     * Keyed by class name, the first form's name and that form's parameter count.
     * ConcurrentHashMap holds no null values, so NONE marks a class that has no form.
     */
    private static final ConcurrentHashMap<String, Method> found = new ConcurrentHashMap<>();
    private static final Method NONE;

    static {
        try {
            NONE = SynonymRouter.class.getDeclaredMethod("none");
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unused")
    private static void none() {
    }

    /**
     * Calls on listener the first form of the event that its class implements. args are the
     * event's values in the order (ad, type, code) or (message); a form with fewer parameters gets
     * the leading ones that fit its types.
     */
    static Object route(Object listener, Form[] forms, Object... args) {
        if (listener == null) {
            return null;
        }
        Class<?> cls = listener.getClass();
        // Two form arrays whose first entries share a name and a parameter count share one cache
        // entry, so each event's array needs a first form of its own.
        String key = cls.getName() + "#" + forms[0].name + forms[0].params.length;
        Method method = found.get(key);
        if (method == null) {
            method = NONE;
            for (Form form : forms) {
                Method m = implemented(cls, form);
                if (m != null) {
                    method = m;
                    break;
                }
            }
            found.put(key, method);
        }
        if (method == NONE) {
            return null;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] callArgs = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            // Example: args (ad, 3, 7) against onFill(int). ad is no Integer and is skipped, 3
            // fits, so the call gets 3. A parameter left with no fitting value gets null.
            while (next < args.length && !fits(types[i], args[next])) {
                next++;
            }
            callArgs[i] = next < args.length ? args[next++] : null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(listener, callArgs);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean fits(Class<?> type, Object value) {
        if (value == null) {
            return !type.isPrimitive();
        }
        // isInstance is false for primitive classes, so int and boolean parameters are matched
        // against their boxed values here.
        if (type == int.class) {
            return value instanceof Integer;
        }
        if (type == boolean.class) {
            return value instanceof Boolean;
        }
        return type.isInstance(value);
    }

    /** The form's method when a class (not an interface default) declares it. */
    private static Method implemented(Class<?> cls, Form form) {
        // Only classes up to Object are searched, never interfaces, so the interface default
        // methods that call route are never found and cannot route to themselves.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(form.name, form.params);
                // Abstract and bridge declarations are passed over, and the search goes on in the
                // superclass.
                if (!Modifier.isAbstract(m.getModifiers()) && !m.isBridge()) {
                    return m;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
