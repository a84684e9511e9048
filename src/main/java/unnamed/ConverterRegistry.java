/*
 * Registry of transcoder entries, each pairing a data class with a resource class;
 * findConvertibleClasses reports which target classes are reachable from a given data class. The
 * query is synchronized on the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ConverterRegistry {

    public final List<ConverterEntry<?, ?>> converters = new ArrayList<>();

    public synchronized <Z, R> List<Class<R>> findConvertibleClasses(Class<Z> dataClass, Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        // A direct assignable match skips the entry scan and yields a single element.
        if (resourceClass.isAssignableFrom(dataClass)) {
            result.add(resourceClass);
        } else {
            for (ConverterEntry<?, ?> entry : converters) {
                if (entry.handles(dataClass, resourceClass)) {
                    // Each matching entry adds resourceClass again, so several matches give
                    // repeated elements.
                    result.add(resourceClass);
                }
            }
        }
        return result;
    }

    public static final class ConverterEntry<Z, R> {
        public final ResourceTranscoder<Z, R> encoder;
        public final Class<R> resourceClass;
        public final Class<Z> dataClass;

        public ConverterEntry(Class<Z> dataClass, Class<R> resourceClass, ResourceTranscoder<Z, R> encoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        public boolean handles(Class<?> dataClass, Class<?> resourceClass) {
            // Matches when the entry accepts the given data class and its output is assignable to
            // the requested resource class.
            return this.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
