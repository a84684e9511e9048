/*
 * Keeps a map from class keys to buckets of model loaders, next to a multi-loader factory that is
 * built from a pool of throwable lists.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelLoaderRegistry {
    public final LoaderMap registry = new LoaderMap();
    public final MultiLoaderFactory multiFactory;

    public ModelLoaderRegistry(ObjectPool<List<Throwable>> throwableListPool) {
        // The pool goes only to the factory; the registry keeps no reference of its own.
        multiFactory = new MultiLoaderFactory(throwableListPool);
    }

    /**
     * Map that maintain mapping of data class to it's {@link ModelLoader}
     */
    public static class LoaderMap {
        /**
         * Holds one bucket per class key.
         */
        public final Map<Class<?>, LoaderBucket<?>> entries = new HashMap<>();

        public static class LoaderBucket<Model> {
            public final List<ModelLoader<Model, ?>> loaders;

            public LoaderBucket(List<ModelLoader<Model, ?>> loaders) {
                // The bucket stores the given list itself, not a copy.
                this.loaders = loaders;
            }
        }


    }

}
