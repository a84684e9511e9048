/*
 * Registers loader entries, each a model class, a data class and a factory, and builds loaders
 * from them on request. All three queries scan entries in insertion order and match when the
 * entry's class is assignable from the requested one. build passes this registry to the factory,
 * so a factory may query it again during construction. activeEntries marks entries currently being
 * built, so nested queries skip them, and it is cleared whenever a query throws. Query methods
 * synchronize on the registry, and Java monitors are reentrant, so such nested calls from a
 * factory on the same thread do not block.
 */
package unnamed;

import com.bumptech.glide.Registry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class ModelLoaderRegistry2 {

    public static class LoaderEntry<Model, Data> {
        public final Class<Model> modelClass;

        public final Class<Data> dataClass;

        public final ModelLoaderFactory<? extends Model, ? extends Data> loaderFactory;

        public LoaderEntry(Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<? extends Model, ? extends Data> loaderFactory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.loaderFactory = loaderFactory;
        }
    }

    public final List<LoaderEntry<?, ?>> entries;

    /**
     * LoaderEntry does not override equals or hashCode, so membership is by identity: two entries
     * with identical classes are still marked separately.
     */
    public final Set<LoaderEntry<?, ?>> activeEntries;

    /**
     * Used only when several loaders match in getLoader and are combined into a MultiModelLoader.
     */
    public final ObjectPool<List<Throwable>> listPool;

    public final DefaultFactory factory;

    public static final DefaultFactory DEFAULT_FACTORY = new DefaultFactory();

    /**
     * One shared instance that handles nothing and returns no load data, cast to whatever model
     * and data types the caller asks for.
     */
    public static final ModelLoader<Object, Object> EMPTY_LOADER = new EmptyModelLoader();

    public static class EmptyModelLoader implements ModelLoader<Object, Object> {
        @Override
        public LoadData<Object> buildLoadData(Object model, int width, int height, LoadOptions options) {
            return null;
        }

        @Override
        public boolean handles(Object model) {
            return false;
        }
    }

    public static class DefaultFactory {
    }

    public ModelLoaderRegistry2(ObjectPool<List<Throwable>> listPool) {
        this.entries = new ArrayList<>();
        this.activeEntries = new HashSet<>();
        this.listPool = listPool;
        this.factory = DEFAULT_FACTORY;
    }

    public synchronized List<Class<?>> getDataClasses(Class<?> modelClass) {
        List<Class<?>> result;

        result = new ArrayList<>();

        for (LoaderEntry<?, ?> entry : entries) {
            // The contains check keeps each data class once. For example, entries Object to
            // InputStream, String to InputStream and String to ByteBuffer, queried with String,
            // give [InputStream, ByteBuffer].
            if (!result.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public final <Model, Data> ModelLoader<Model, Data> build(LoaderEntry<?, ?> entry) {

        // A factory that returns null causes a NullPointerException with this message; the cast is
        // unchecked, so a wrongly typed loader fails only later where it is used.
        return Objects.requireNonNull(
                (ModelLoader<Model, Data>) entry.loaderFactory.build(this), "Argument must not be null");
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model> List<ModelLoader<Model, ?>> getLoaders(Class<Model> modelClass) {
        List<ModelLoader<Model, ?>> result = new ArrayList<>();

        try {
            for (LoaderEntry<?, ?> entry : entries) {
                if (activeEntries.contains(entry)) {
                    // Ignore loaders that are already present in this call to avoid loops.
                    continue;
                }
                if (entry.modelClass.isAssignableFrom(modelClass)) {
                    // The entry is marked before build and unmarked after it, so a factory that
                    // calls back into the registry for the same model does not rebuild this entry
                    // endlessly.
                    activeEntries.add(entry);
                    // Create here so if an exception is thrown activeEntries is cleared in the catch.
                    result.add((ModelLoader<Model, ?>) build(entry));
                    activeEntries.remove(entry);
                }
            }
        } catch (Throwable t) {
            // The whole set is cleared, including marks from outer calls on the stack; those outer
            // calls catch the exception, clear again and rethrow it too.
            activeEntries.clear();
            throw t;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> ModelLoader<Model, Data> getLoader(Class<Model> modelClass,
                                                                         Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            boolean ignoredAnyEntries = false;
            for (LoaderEntry<?, ?> entry : entries) {
                // Ignore loaders that are present in this call to avoid recursion.
                if (activeEntries.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }
                // Check if the entry can handle the request, add it if it can.
                if (entry.modelClass.isAssignableFrom(modelClass)
                        && entry.dataClass.isAssignableFrom(dataClass)) {
                    activeEntries.add(entry);
                    loaders.add(this.<Model, Data>build(entry));
                    activeEntries.remove(entry);
                }
            }

            ModelLoader<Model, Data> result;
            // Two or more matches are combined, one is returned as it is, and none is split by
            // cause: with entries skipped for recursion the empty loader is returned, otherwise
            // the lookup throws.
            if (loaders.size() > 1) {
                result = new MultiModelLoader<>(loaders, listPool);
            } else if (loaders.size() == 1) {
                result = loaders.get(0);
            } else if (ignoredAnyEntries) {
                // We ignored some entries in order to avoid recursion, but have no other loaders.
                result = (ModelLoader<Model, Data>) EMPTY_LOADER;
            } else {
                // This exception also passes through the catch below, so a failed lookup clears
                // activeEntries as well.
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
            return result;
        } catch (Throwable t) {
            // If an exception is thrown clear the stack so we're in a clean state.
            activeEntries.clear();
            throw t;
        }
    }
}
