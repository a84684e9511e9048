/*
 * Contract for cancellable fetches. Its nested callback lets a fetch report data ready with its
 * source keys, report a failure with its exception, or ask to be rescheduled.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;

public interface DataFetcher2 {
  interface DataFetcherCallback {

    void onDataReady(
        CacheKey sourceKey, Object data, ue25ue15ue12<?> fetcher, DataSource dataSource, CacheKey attemptedKey);

    void onLoadFailed(CacheKey sourceKey, Exception e, ue25ue15ue12<?> fetcher, DataSource dataSource);

    void reschedule();
  }

  void cancel();

  boolean isCancelled();

}
