/*
 * Declares a bitmap pool that accepts bitmaps, returns them by size and config, and can clear or
 * trim its memory.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {

  void put(Bitmap bitmap);

  Bitmap get(int width, int height, Bitmap.Config config);

  Bitmap getDirty(int width, int height, Bitmap.Config config);

  void clearMemory();

  void trimMemory(int level);
}
