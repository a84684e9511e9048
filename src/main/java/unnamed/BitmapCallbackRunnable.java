/*
 * Wraps a listener and a bitmap so a handler can deliver the bitmap later.
 * BitmapLruCache.loadAsync posts one to the main-thread handler on a cache hit. A null listener
 * makes run do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapCallbackRunnable implements Runnable {

    public final BitmapLruCache.BitmapLoadListener listener;

    public final Bitmap bitmap;

    public BitmapCallbackRunnable(BitmapLruCache.BitmapLoadListener bitmapLoadListener, Bitmap bitmap) {
        this.listener = bitmapLoadListener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        BitmapLruCache.BitmapLoadListener bitmapLoadListener = this.listener;
        if (bitmapLoadListener != null) {
            bitmapLoadListener.onBitmapLoaded(this.bitmap);
        }
    }
}
