/*
 * Caches one model per download task id. The first model created fills a volatile single slot, and
 * later ones go into a SparseArray keyed by id. Lookups check the slot under the instance lock,
 * then fall back to the array.
 */
package unnamed;

import android.util.SparseArray;

public class SparseCache<T extends SparseCache.Identifiable> {
    public final SparseCacheFactory<T> factory;

    public volatile T current;
    public final SparseArray<T> sparseItems = new SparseArray<>();

    public SparseCache(SparseCacheFactory<T> factory) {
        this.factory = factory;
    }

    public T create(DownloadTask downloadTask, TaskMetadata metadata) {
        T item = (T) new ListenerAssist.Model(downloadTask.id);
        synchronized (this) {
            if (current == null) {
                current = item;
            } else {
                sparseItems.put(downloadTask.id, item);
            }
        }
        return item;
    }

    public T get(DownloadTask downloadTask, TaskMetadata metadata) {
        T item = null;
        final int id = downloadTask.id;
        synchronized (this) {
            if (current != null && current.getId() == id) {
                item = current;
            }
        }
        // An id in neither place gives null.
        return item != null ? item : sparseItems.get(id);
    }

    public interface Identifiable {
        int getId();
    }

    public interface SparseCacheFactory<T extends Identifiable> {

    }
}
