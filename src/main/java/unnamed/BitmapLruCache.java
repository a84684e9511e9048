/*
 * Caches decoded bitmaps in memory, keyed by a file path, and loads missing ones from the media
 * store or the file system. The shared instance is created once, starts a worker HandlerThread and
 * keeps a main-thread Handler. A load runs either on a pool thread (loadAsync) or on the caller's
 * thread (getOrLoad). Each successful load is sent as message 1 to the worker thread, where
 * handleMessage writes it into memoryCache, so every cache write happens in order on that one
 * thread. Listeners are always called on the main thread. release recycles the pending bitmaps,
 * empties the cache and drops queued writes.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.LruCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BitmapLruCache implements Handler.Callback {
    public static final BitmapLruCache NO_INSTANCE = null;
    /**
     * Read by handleMessage: while true, loaded bitmaps still reach their listeners but are not
     * stored.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    public boolean isRecycled;
    public final Handler mainHandler;
    public final LruCache<String, Bitmap> memoryCache;
    /**
     * release recycles each non-null bitmap in this list and then clears it.
     */
    public List<Bitmap> pendingBitmaps = new ArrayList();
    /**
     * Keeps 10 core threads and allows up to 33, and extra idle threads end after 30 seconds.
     * DiscardPolicy drops rejected tasks silently, so the listener of a dropped load is never
     * called.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 33, 30, TimeUnit.SECONDS, new LinkedBlockingDeque(), new BackgroundThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
    public final int maxPoolSize = 33;
    public final HandlerThread workerThread = new HandlerThread("bitmapLruCache");
    public final Handler workerHandler;
    /**
     * Reading this initializes InstanceHolder, which builds DEFAULT_CACHE with a null marker, so
     * the shared cache and its worker thread exist as soon as this class is initialized.
     */
    public static BitmapLruCache instance = InstanceHolder.DEFAULT_CACHE;

    public static final class BackgroundThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable runnable) {
            // Plain threads with default names; other settings are inherited from the thread that
            // creates them.
            return new Thread(runnable);
        }
    }

    public static final class InstanceHolder {
        public static final InstanceHolder NONE = null;
        public static final BitmapLruCache DEFAULT_CACHE = new BitmapLruCache(null);
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Key and bitmap carried as the obj of message 1. hashCode is 31 times the key's hash plus the
     * bitmap's hash, with 0 for a null part.
     */
    public static final class BitmapEntry {

        public final String key;

        public final Bitmap bitmap;

        public BitmapEntry(String str, Bitmap bitmap) {
            c3.ส(str, "key");
            c3.ส(bitmap, "bitmap");
            this.key = str;
            this.bitmap = bitmap;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof BitmapEntry) {
                    BitmapEntry bitmapEntry = (BitmapEntry) obj;
                    if (!c3.ว(this.key, bitmapEntry.key) || !c3.ว(this.bitmap, bitmapEntry.bitmap)) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.key;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                i = bitmap.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            StringBuilder builder = StringUtils3.newBuilder("BitmapData(key=");
            builder.append(this.key);
            builder.append(", bitmap=");
            builder.append(this.bitmap);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * The worker thread must be started before getLooper is called, because getLooper waits for
     * the thread's looper. Passing this as the callback makes handleMessage run on that thread.
     * For example, a 256 MB heap gives 262144 KB divided by 8, which is 32768 KB.
     */
    public BitmapLruCache(ConstructorMarker marker) {
        Handler mainHandler2 = new Handler(Looper.getMainLooper());
        this.mainHandler = mainHandler2;
        // an eighth of the available heap, in kilobytes
        int cacheSizeKB = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        this.memoryCache = new BitmapMemoryCache(this, cacheSizeKB, cacheSizeKB);
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        Integer what;
        if (message != null) {
            what = message.what;
        } else {
            what = null;
        }
        // message 1 carries a freshly loaded bitmap to put into the memory cache
        if (what != null && what.intValue() == 1) {
            Object object = message.obj;
            BitmapEntry bitmapEntry = object instanceof BitmapEntry ? (BitmapEntry) object : null;
            if (bitmapEntry != null) {
                String str = bitmapEntry.key;
                Bitmap bitmap = bitmapEntry.bitmap;
                // Stores nothing if the key is already present, so the first bitmap stored for a
                // key wins and a later load of the same key is discarded.
                if (!this.cancelled.get() && this.memoryCache.get(str) == null) {
                    this.isRecycled = false;
                    this.memoryCache.put(str, bitmap);
                    this.memoryCache.get(str);
                }
            }
        }
        return true;
    }

    /**
     * On a hit with a live bitmap, only the main-thread callback is posted. Otherwise the load
     * runs on the executor, and the listener hears nothing if the load returns null.
     */
    public final void loadAsync(final String str, final BitmapLoadListener bitmapLoadListener) {
        c3.ส(str, "key");
        Bitmap cached = getCached(str);
        if (cached == null || cached.isRecycled()) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // Runs on a pool thread. A null result leaves both the listener and the cache
                    // untouched.
                    final Bitmap loadBitmap = loadBitmap(str);
                    if (loadBitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                BitmapLoadListener listener = bitmapLoadListener;
                                if (listener != null) {
                                    listener.onBitmapLoaded(loadBitmap);
                                }
                            }
                        });
                        // The cache write is handed to the worker thread instead of being done
                        // here, which keeps all puts on that one thread.
                        Handler handler = workerHandler;
                        Message obtain = Message.obtain();
                        obtain.what = 1;
                        obtain.obj = new BitmapEntry(str, loadBitmap);
                        handler.sendMessage(obtain);
                    }
                }
            });
            return;
        }
        this.mainHandler.post(new BitmapCallbackRunnable(bitmapLoadListener, cached));
    }

    /**
     * Returns null both when the key is missing and when the cached bitmap has already been
     * recycled.
     */
    public final Bitmap getCached(String str) {
        Bitmap bitmap = this.memoryCache.get(str);
        if (bitmap == null || !bitmap.isRecycled()) {
            return bitmap;
        }
        return null;
    }

    /**
     * Loads on the calling thread and returns at once. The cache write happens later on the worker
     * thread, so a second call made before that message is handled loads the bitmap again.
     */
    public final Bitmap getOrLoad(String str) {
        c3.ส(str, "key");
        Bitmap cached = getCached(str);
        if (cached != null && !cached.isRecycled()) {
            return cached;
        }
        Bitmap loadBitmap = loadBitmap(str);
        if (loadBitmap != null) {
            Handler handler = this.workerHandler;
            Message obtain = Message.obtain();
            obtain.what = 1;
            obtain.obj = new BitmapEntry(str, loadBitmap);
            handler.sendMessage(obtain);
        }
        return loadBitmap;
    }

    /**
     * Sets isRecycled first, then frees the pending bitmaps, evicts every cached entry and removes
     * the worker's queued messages.
     */
    public final void release() {
        this.isRecycled = true;
        List<Bitmap> list = this.pendingBitmaps;
        for (Bitmap bitmap : list) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        list.clear();
        this.memoryCache.evictAll();
        // Without this, put messages already queued would refill the cache after evictAll. Loads
        // still running on the executor can send new messages after this point.
        this.workerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Resolves the path to a media-store content Uri when a row matches it, otherwise keeps the
     * path itself. Either one is read by ImageCompressor with the DEFAULT config, and the
     * resulting bytes are decoded. Every failure path returns null.
     */
    public final Bitmap loadBitmap(String str) {
        try {
            Context context = AppEnvironment.appContext;
            c3.ศ(context);
            Object obj = str;
            // Finds the media row whose _data column equals the given path, requesting only its
            // _id.
            Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{str}, null);
            if (query != null && query.moveToFirst()) {
                obj = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + query.getInt(query.getColumnIndex("_id")));
                query.close();
            } else {
                if (query != null) {
                    query.close();
                }
                // Before API level 29 a missing file ends the load with null. From API level 29
                // on, the path is kept even when File reports it missing.
                if (!new File(str).exists() && Build.VERSION.SDK_INT < 29) {
                    obj = null;
                }
            }
            if (obj == null) {
                return null;
            }
            // obj now holds either a Uri or the original String, and its type chooses which
            // ImageCompressor constructor is used.
            if (obj instanceof Uri) {
                ImageCompressor imageCompressor = new ImageCompressor(context, (Uri) obj, ImageCompressor.CompressConfig.DEFAULT);
                byte[] data = imageCompressor.data;
                if (data == null) {
                    return null;
                }
                try {
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception unused) {
                    return null;
                }
            } else {
                ImageCompressor imageCompressor2 = new ImageCompressor((String) obj, ImageCompressor.CompressConfig.DEFAULT);
                byte[] data2 = imageCompressor2.data;
                if (data2 == null) {
                    return null;
                }
                try {
                    return BitmapFactory.decodeByteArray(data2, 0, data2.length);
                } catch (Exception unused1) {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
