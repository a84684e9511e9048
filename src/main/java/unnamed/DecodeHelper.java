/*
 * Works out, for one decode request, which decoders, transcoders, transformations, encoders and
 * cache keys apply. getLoadPath builds a chain of decode paths for a data class from the
 * registry's decoder and transcoder tables and caches it in the registry's shared LoadPathCache,
 * including a marker for "no path". getLoadData asks each model loader for fetch data once and
 * keeps it in loadData, and getCacheKeys flattens that list into unique keys. The request fields
 * (glideContext, model, width, height, options, resourceClass, transcodeClass, transformations)
 * must be set before the first call, because both lists are filled only once.
 */
package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.DecodeJob;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class DecodeHelper<Transcode> {
    /**
     * Handed back by getDiskCacheStrategy, which casts it to CacheEngine.LazyCacheProvider, so any
     * other implementation fails there with a ClassCastException.
     */
    public DecodeJob.ue14 decodeJobProvider;
    public DecodeCallbacks decodeCallbacks;
    public GlideContext glideContext;
    /**
     * Read only by getTransformation, and only when the transformations map is empty.
     */
    public boolean isMissingTransformationFatal;
    public Object model;
    public boolean onlyRetrieveFromCache;
    public LoadOptions options;
    public Class<?> resourceClass;
    public int width;
    public Map<Class<?>, Transformation<?>> transformations;
    /**
     * Reused across calls and filled once by getLoadData while loadDataInitialized is false.
     */
    public final List<ModelLoader.LoadData<?>> loadData = new ArrayList();
    /**
     * Unique source and alternate keys, in first-seen order, filled once by getCacheKeys while
     * loadPathsReady is false.
     */
    public final List<CacheKey> cacheKeys = new ArrayList();
    /**
     * Nothing in this class sets it back to false, so a later change to model or size does not
     * rebuild loadData.
     */
    public boolean loadDataInitialized;
    /**
     * Guards only cacheKeys, not load paths.
     */
    public boolean loadPathsReady;
    public Priority priority;
    public Class<Transcode> transcodeClass;
    public int height;
    public CacheKey currentKey;

    /**
     * Returns the cached LoadPath for (cls, resourceClass, transcodeClass), or builds one from
     * every decoder and transcoder that can take cls to the requested output. Returns null when no
     * path exists, and caches that result so a later miss costs no new scan. It can throw
     * IllegalArgumentException when a resource class has no matching transcoder.
     */
    public <Data> LoadPath<Data, ?, Transcode> getLoadPath(Class<Data> cls) {
        Registry registry = this.glideContext.registry;
        Class<?> resourceClass = this.resourceClass;
        Class<Transcode> transcodeClass = this.transcodeClass;
        LoadPathCache loadPathCache = registry.loadPathCache;
        // Borrow the shared lookup key instead of allocating a new one
        AtomicReference<LoadPathKey> keyRef = loadPathCache.keyRef;
        LoadPath loadPath = null;
        // Taking the key with getAndSet(null) means two threads never fill the same key object at
        // once; a thread that finds the slot empty allocates its own key.
        LoadPathKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new LoadPathKey();
        }
        key.dataClass = cls;
        key.resourceClass = resourceClass;
        key.transcodeClass = transcodeClass;
        LoadPath cached;
        synchronized (loadPathCache.paths) {
            cached = loadPathCache.paths.getOrDefault(key, null);
        }
        loadPathCache.keyRef.set(key);
        Objects.requireNonNull(registry.loadPathCache);
        // NO_PATHS means a build already found no decode paths, so loadPath stays null.
        if (!LoadPathCache.NO_PATHS.equals(cached)) {
            if (cached == null) {
                ArrayList decodePaths = new ArrayList<>();
                // Each pair of registered resource class and registered transcode class becomes
                // one DecodePath, so two resource classes with one transcode class each give two
                // paths.
                for (Class registeredResourceClass : (ArrayList<Class>) (ArrayList) registry.decoderRegistry.getResourceClasses(cls, resourceClass)) {
                    for (Class registeredTranscodeClass : (ArrayList<Class>) registry.transcoderRegistry.getTranscodeClasses(registeredResourceClass, transcodeClass)) {
                        DecoderRegistry decoderRegistry = registry.decoderRegistry;
                        ArrayList decoders;
                        synchronized (decoderRegistry) {
                            decoders = new ArrayList<>();
                            // Decoders are gathered bucket by bucket in the order of buckets, and
                            // in registration order inside a bucket; that order is the order the
                            // DecodePath will try them.
                            for (String bucket : decoderRegistry.buckets) {
                                List entries = decoderRegistry.decoders.get(bucket);
                                if (entries == null) {
                                    continue;
                                }
                                for (DecoderRegistry.Entry entry : (List<DecoderRegistry.Entry>) entries) {
                                    if (entry.handles(cls, registeredResourceClass)) {
                                        decoders.add(entry.decoder);
                                    }
                                }
                            }
                        }
                        TranscoderRegistry transcoderRegistry = registry.transcoderRegistry;
                        Transcoder transcoder;
                        synchronized (transcoderRegistry) {
                            // A resource that already is the transcode type needs no conversion.
                            // For example, a BitmapDrawable asked for as a Drawable gets
                            // IdentityTranscoder.
                            if (registeredTranscodeClass.isAssignableFrom(registeredResourceClass)) {
                                transcoder = IdentityTranscoder.INSTANCE;
                            } else {
                                // Otherwise the first registered transcoder that handles the pair
                                // wins; running out of entries ends the search with an exception,
                                // not with a null transcoder.
                                Iterator iterator = transcoderRegistry.transcoders.iterator();
                                TranscoderRegistry.Entry entry;
                                do {
                                    if (!iterator.hasNext()) {
                                        throw new IllegalArgumentException("No transcoder registered to transcode from "
                                                + registeredResourceClass + " to " + registeredTranscodeClass);
                                    }
                                    entry = (TranscoderRegistry.Entry) iterator.next();
                                } while (!entry.handles(registeredResourceClass, registeredTranscodeClass));
                                transcoder = entry.transcoder;
                            }
                        }
                        decodePaths.add(new DecodePath(cls, registeredResourceClass, registeredTranscodeClass, decoders, transcoder, registry.throwableListPool));
                    }
                }
                // An empty list means no decoder path, so null is returned and cached as NO_PATHS.
                if (decodePaths.isEmpty()) {
                    loadPath = null;
                } else {
                    loadPath = new LoadPath<>(cls, resourceClass, transcodeClass, decodePaths, registry.throwableListPool);
                }
                // The build runs outside the cache lock, so two callers can each build and store a
                // path for the same key; the last put is the one kept.
                LoadPathCache pathCache = registry.loadPathCache;
                synchronized (pathCache.paths) {
                    pathCache.paths.put(new LoadPathKey(cls, resourceClass, transcodeClass),
                            loadPath != null ? loadPath : LoadPathCache.NO_PATHS);
                }
            } else {
                loadPath = cached;
            }
        }
        return loadPath;
    }

    /**
     * Tries an exact class match first, then the first entry whose key is a supertype of cls, in
     * the map's iteration order. When nothing matches it returns the no-op transformation, unless
     * the map is empty and isMissingTransformationFatal is set. Example: a non-empty map with no
     * match gives NO_OP even when the flag is set, while an empty map with the flag set throws.
     */
    public <Z> Transformation<Z> getTransformation(Class<Z> cls) {
        Transformation transformation = this.transformations.get(cls);
        if (transformation == null) {
            for (Map.Entry<Class<?>, Transformation<?>> entry : this.transformations.entrySet()) {
                if (entry.getKey().isAssignableFrom(cls)) {
                    transformation = (Transformation<Z>) entry.getValue();
                    break;
                }
            }
        }
        if (transformation == null) {
            if (!this.transformations.isEmpty() || !this.isMissingTransformationFatal) {
                return (Transformation<Z>) FrameTransformation.NO_OP;
            }
            throw new IllegalArgumentException("Missing transformation for " + cls + ". If you wish to ignore unknown resource types, use the optional transformation methods.");
        }
        return transformation;
    }

    /**
     * Builds and caches the load path as a side effect, and passes on getLoadPath's
     * IllegalArgumentException when a transcoder is missing.
     */
    public boolean hasLoadPath(Class<?> cls) {
        return getLoadPath(cls) != null;
    }

    /**
     * Each source key comes before that entry's alternate keys. Duplicates are dropped with a
     * linear equals check, so keys shared by several loaders show up once.
     */
    public List<CacheKey> getCacheKeys() {
        if (!this.loadPathsReady) {
            this.loadPathsReady = true;
            this.cacheKeys.clear();
            // getLoadData fills loadData lazily, so this also starts the model-loader lookup if it
            // has not run yet.
            List<ModelLoader.LoadData<?>> data = getLoadData();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                ModelLoader.LoadData<?> loadData = data.get(i);
                if (!this.cacheKeys.contains(loadData.sourceKey)) {
                    this.cacheKeys.add(loadData.sourceKey);
                }
                for (int i2 = 0; i2 < loadData.alternateKeys.size(); i2++) {
                    if (!this.cacheKeys.contains(loadData.alternateKeys.get(i2))) {
                        this.cacheKeys.add(loadData.alternateKeys.get(i2));
                    }
                }
            }
        }
        return this.cacheKeys;
    }

    /**
     * Asks every model loader registered for the model to build load data for the current width,
     * height and options. Loaders that return null cannot handle this model and are skipped.
     */
    public List<ModelLoader.LoadData<?>> getLoadData() {
        if (!this.loadDataInitialized) {
            this.loadDataInitialized = true;
            this.loadData.clear();
            List modelLoaders = this.glideContext.registry.getModelLoaders(this.model);
            int size = modelLoaders.size();
            for (int i = 0; i < size; i++) {
                ModelLoader modelLoader = (ModelLoader) modelLoaders.get(i);
                ModelLoader.LoadData<?> buildLoadData = modelLoader.buildLoadData(this.model, this.width, this.height, this.options);
                if (buildLoadData != null) {
                    this.loadData.add(buildLoadData);
                }
            }
        }
        return this.loadData;
    }

    /**
     * Picks the first registered source encoder whose data class is the runtime class of x or a
     * supertype of it, so registration order decides between overlapping entries. Throws
     * NoSourceEncoderAvailableException when none fits; a null x fails earlier at getClass.
     */
    public <X> FileHandler<X> getSourceEncoder(X x) throws Registry.NoSourceEncoderAvailableException {
        SourceEncoderRegistry encoderRegistry = this.glideContext.registry.encoderRegistry;
        Class dataClass = x.getClass();
        FileHandler encoder = null;
        synchronized (encoderRegistry) {
            Iterator iterator = encoderRegistry.entries.iterator();
            while (iterator.hasNext()) {
                SourceEncoderRegistry.Entry entry = (SourceEncoderRegistry.Entry) iterator.next();
                if (entry.dataClass.isAssignableFrom(dataClass)) {
                    encoder = entry.encoder;
                    break;
                }
            }
        }
        if (encoder == null) {
            throw new Registry.NoSourceEncoderAvailableException(x.getClass());
        }
        return encoder;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return ((CacheEngine.LazyCacheProvider) this.decodeJobProvider).get();
    }
}
