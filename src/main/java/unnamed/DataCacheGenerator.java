/*
 * Searches the resource disk cache for a file matching the helper's request, then starts fetching
 * it. isCancelled walks every pair of source key and decodable resource class, builds a
 * ResourceDiskKey for each and asks the disk cache strategy for a file. When a file has model
 * loaders, it starts the first loader whose fetcher has a load path, with this object as the
 * callback. The cursor fields keep their values between calls, so a later call resumes where the
 * last one stopped. The fetcher's results go to cb, tagged RESOURCE_DISK_CACHE.
 */
package unnamed;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataCacheGenerator implements DataFetcher2,
    ResourceFetcher.FetchCallback<Object> {

  public final CacheDecodeHelper<?> helper;
  public final DataFetcher2.DataFetcherCallback cb;

  /**
   * resourceClassIndex starts at -1 so the first increment in isCancelled lands on 0; sourceKey,
   * cacheFile and originalKey describe the most recent cache hit and are read by the callbacks.
   */
  public int sourceIdIndex;
  public int resourceClassIndex = -1;
  public CacheKey sourceKey;
  public List<ModelDataLoader<File, ?>> modelLoaders;
  public int modelLoaderIndex;
  /**
   * Volatile so that cancel sees the entry most recently written by isCancelled.
   */
  public volatile ModelDataLoader.LoadEntry<?> loadData;
  public File cacheFile;
  public ResourceDiskKey originalKey;

  public DataCacheGenerator(CacheDecodeHelper<?> helper, DataFetcher2.DataFetcherCallback cb) {
    this.helper = helper;
    this.cb = cb;
  }

  @Override
  public boolean isCancelled() {
    List<CacheKey> sourceIds = this.helper.getCacheKeys();
    if (sourceIds.isEmpty()) {
      return false;
    }
    // Resource classes that can be decoded from the model, taken from the registry's cache if present.
    Registry registry = this.helper.glideContext.registry;
    Class<?> modelType = this.helper.model.getClass();
    Class<?> resourceType = this.helper.resourceClass;
    Class<?> transcodeType = this.helper.transcodeClass;
    ResourceClassCache classCache = registry.modelToResourceClassCache;
    // The shared key is taken with getAndSet(null) and put back after the lookup, so a caller that
    // finds it empty builds its own key instead of changing one in use.
    ClassTripleKey lookupKey = classCache.keyRef.getAndSet(null);
    if (lookupKey == null) {
      lookupKey = new ClassTripleKey(modelType, resourceType, transcodeType);
    } else {
      lookupKey.modelClass = modelType;
      lookupKey.resourceClass = resourceType;
      lookupKey.transcodeClass = transcodeType;
    }
    List<Class<?>> resourceClasses;
    synchronized (classCache.classMap) {
      resourceClasses = classCache.classMap.getOrDefault(lookupKey, null);
    }
    classCache.keyRef.set(lookupKey);
    // On a cache miss, collect, without duplicates, the resource classes that decoders can produce
    // from any data class of the model and that have a transcoder to transcodeType.
    if (resourceClasses == null) {
      List<Class<?>> found = new ArrayList<>();
      resourceClasses = found;
      List<Class<?>> dataClasses;
      synchronized (registry.modelLoaderRegistry) {
        dataClasses = registry.modelLoaderRegistry.loaderFactory.getDataClasses(modelType);
      }
      for (Class<?> dataClass : dataClasses) {
        for (Class<?> registeredResourceClass
            : registry.decoderRegistry.getResourceClasses(dataClass, resourceType)) {
          if (!registry.transcoderRegistry.getTranscodeClasses(registeredResourceClass, transcodeType).isEmpty()
              && !found.contains(registeredResourceClass)) {
            found.add(registeredResourceClass);
          }
        }
      }
      synchronized (classCache.classMap) {
        // A fresh key is stored because lookupKey goes back to keyRef and may be changed by the
        // next lookup.
        classCache.classMap.put(new ClassTripleKey(modelType, resourceType, transcodeType),
            Collections.unmodifiableList(found));
      }
    }
    if (resourceClasses.isEmpty()) {
      // With no load path, a File transcode returns false; any other transcode type throws.
      if (File.class.equals(this.helper.transcodeClass)) {
        return false;
      }
      throw new IllegalStateException(StringUtils3.start("Failed to find any load path from ")
                  .append(this.helper.model.getClass()).append(" to ").append(this.helper.transcodeClass).toString());
    }
    // Walk through source keys and resource classes until a cached file with model loaders is found.
    while (modelLoaders == null || modelLoaderIndex >= modelLoaders.size()) {
      resourceClassIndex++;
      if (resourceClassIndex >= resourceClasses.size()) {
        sourceIdIndex ++;
        if (sourceIdIndex >= sourceIds.size()) {
          return false;
        }
        resourceClassIndex = 0;
      }
      CacheKey sourceId = sourceIds.get(this.sourceIdIndex);
      Class<?> resourceClass = resourceClasses.get(resourceClassIndex);
      ResourceTransform<?> transformation = this.helper.getTransformation(resourceClass);
      // This key also goes to the callback as originalKey.
      this.originalKey = new ResourceDiskKey(
          helper.glideContext.arrayPool,
          sourceId,
          helper.signature,
          helper.width,
          helper.height,
          transformation,
          resourceClass,
          helper.options);
      this.cacheFile = this.helper.getDiskCacheStrategy().getCacheFile(originalKey);
      if (this.cacheFile != null) {
        this.sourceKey = sourceId;
        this.modelLoaders = this.helper.glideContext.registry.getModelLoaders(this.cacheFile);
        this.modelLoaderIndex = 0;
      }
    }

    this.loadData = null;
    boolean started = false;
    // The index advances before each build, so a later call skips loaders already tried. If none
    // of this file's loaders starts, the call returns false without moving on to the next key.
    while (!started && modelLoaderIndex < modelLoaders.size()) {
      ModelDataLoader<File, ?> modelLoader = this.modelLoaders.get(modelLoaderIndex++);
      loadData  = modelLoader.buildLoadData(
              this.cacheFile, this.helper.width, this.helper.height, this.helper.options);
      if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.loadData(this.helper.priority, this);
      }
    }
    return started;
  }

  @Override
  public void cancel() {
    // A local copy keeps the null check and the cancel on the same entry.
    ModelDataLoader.LoadEntry<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    this.cb.onDataFetcherReady(this.sourceKey, data,
    this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.originalKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    // Failures report originalKey, whereas success reports sourceKey.
    this.cb.onDataFetcherFailed(this.originalKey, e, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }
}
