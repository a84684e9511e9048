/*
 * Holds the shared parts of a request pipeline: a memory cache, a network downloader, a
 * main-thread dispatcher and two executors. It also fixes limits of 4 threads, an unbounded queue
 * size and a 20-second keep-alive.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class RequestManager {
    public final Executor computeExecutor;
    public final Downloader downloader;
    public final MainThreadHandler dispatcher;
    public final Executor ioExecutor;
    public final int keepAliveSeconds;
    public final MemoryCache memoryCache;
    public final int maxQueueSize;
    public final int maxThreads;

    public interface Provider {
        RequestManager get();
    }

    public static final class Options {
    }

    public final Executor newExecutor() {
        // Pool size is the processor count minus one, clamped to 2 to 4; 8 cores give min(7,4) =
        // 4, and 2 cores give max(2,1) = 2.
        return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
    }

    public RequestManager(Options options) {
        String defaultName = MemoryCache.DEFAULT_NAME;
        this.memoryCache = new DefaultMemoryCache();
        this.downloader = new NetworkDownloader();
        this.dispatcher = new MainThreadHandler();
        this.maxThreads = 4;
        this.maxQueueSize = Integer.MAX_VALUE;
        this.keepAliveSeconds = 20;
        this.ioExecutor = newExecutor();
        this.computeExecutor = newExecutor();
    }
}
