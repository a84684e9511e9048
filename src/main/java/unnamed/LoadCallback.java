/*
 * Single-method callback through which a LoadResult is delivered.
 */
package unnamed;

public interface LoadCallback {
    void onLoaded(LoadResult result);
}
