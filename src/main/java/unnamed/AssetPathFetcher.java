/*
 * Base Glide data fetcher that loads a value from an app asset path synchronously inside loadData
 * and hands it to the callback, or reports the IOException as a failure. Subclasses decide how to
 * open the asset and how to close it, and cleanup closes whatever the last successful load stored.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.IOException;

public abstract class AssetPathFetcher<T> implements DataFetcher<T> {
  public final AssetManager assetManager;
  public final String assetPath;
  public T data;

  public AssetPathFetcher(AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  @Override
  public void loadData(Priority priority, DataCallback<? super T> callback) {
    try {
      // Kept in the field so cleanup can close it after Glide is done with it.
      data = fetchFromAssets(assetManager, assetPath);
    } catch (IOException e) {
      Log.isLoggable("AssetPathFetcher", Log.DEBUG);
      callback.onLoadFailed(e);
      return;
    }
    callback.onDataReady(data);
  }

  @Override
  public void cleanup() {
    if (data == null) {
      return;
    }
    try {
      closeData(data);
    } catch (IOException ignored) {
      // Ignored.
    }
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }

  public abstract T fetchFromAssets(AssetManager assetManager, String path) throws IOException;

  public abstract void closeData(T data) throws IOException;
}
