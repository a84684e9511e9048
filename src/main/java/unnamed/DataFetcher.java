package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * Fetches data of type {@code T}.
 *
 * @param <T> The type of data this fetcher obtains.
 */
public interface DataFetcher<T> {
  /**
   * Results arrive only through callback, as onDataReady with the data or onLoadFailed with the
   * cause.
   */
  void loadData(Priority priority, DataCallback<? super T> callback);

  /**
   * Called after the load finishes or fails, to release what loadData acquired.
   */
  void cleanup();

  void cancel();

  /** Returns the {@link Class} of the data this fetcher obtains. */
  Class<T> getDataClass();

  /** Returns the {@link DataSource} this fetcher obtains data from. */
  DataSource getDataSource();

  /**
   * Receives the result of a load.
   *
   * @param <T> The type of data that was loaded.
   */
  interface DataCallback<T> {

    void onDataReady(T data);

    void onLoadFailed(Exception e);
  }
}
