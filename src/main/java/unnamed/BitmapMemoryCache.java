/*
 * An LruCache of bitmaps keyed by string, whose budget is counted in kilobytes of pixel data.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The memory of a BitmapLruCache: bitmaps by path, sized in kilobytes, at most the smaller of the
 * two sizes it is given. A bitmap pushed out is left to its users (it may still be shown).
 */
public final class BitmapMemoryCache extends LruCache<String, Bitmap> {

    public BitmapMemoryCache(BitmapLruCache owner, int cacheSizeKb, int maxSizeKb) {
        // Takes the smaller of the two budgets, and at least 1; for example, 16384 and 8192 give
        // 8192 KB.
        super(Math.max(1, Math.min(cacheSizeKb, maxSizeKb)));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // At least 1, so a bitmap under 1 KB still counts. For example, a 1080 x 1920 ARGB_8888
        // bitmap is 8,294,400 bytes, which is 8100 KB.
        return Math.max(1, value.getByteCount() / 1024);
    }
}
