/*
 * Holds one single-thread executor, and one started HandlerThread with a Handler on its looper.
 * All three are created together on the first access to instance and shared by the whole process.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * App-wide background thread pair: an executor for work and a HandlerThread for messages. Once
 * released, the owner shuts both down; nothing restarts them.
 */
class BackgroundWorker private constructor() {
    /** Set when the worker is being shut down. */
    val released = AtomicBoolean(false)

    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val handlerThread: HandlerThread = HandlerThread("background_worker").also { it.start() }

    /**
     * Built after handlerThread has started, because a thread that has not started has no looper
     * to give.
     */
    val handler: Handler = Handler(handlerThread.looper)

    companion object {
        /** Created on first use. */
        @JvmStatic
        val instance: BackgroundWorker by lazy { BackgroundWorker() }
    }
}
