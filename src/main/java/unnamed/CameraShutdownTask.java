/*
 * Runnable that tears down a CameraX instance's scheduler. It shuts down the scheduler of a
 * LockedExecutor camera executor, quits the handler thread, then completes the callback with null.
 * When no scheduler thread exists nothing happens, and the completer is never completed.
 */
package unnamed;

import androidx.camera.core.CameraX;

import java.util.concurrent.Executor;

public final class CameraShutdownTask implements Runnable {
	public final CameraX camera;
	public final CallbackCompleter completer;

	public CameraShutdownTask(final CameraX camera, final CallbackCompleter completer) {
	    this.camera = camera;
	    this.completer = completer;
    }

	@Override
	public final void run() {
        final CameraX camera = this.camera;
        final CallbackCompleter completer2 = this.completer;
        if (camera.mSchedulerHandlerThread != null) {
            Executor executor = camera.mCameraExecutor;
            if (executor instanceof LockedExecutor) {
                final LockedExecutor lockedExecutor = (LockedExecutor) executor;
                // Holding the executor's lock makes the isShutdown check and the shutdown call one
                // step for any other code synchronized on it.
                synchronized (lockedExecutor.lock) {
                    if (!lockedExecutor.scheduler.isShutdown()) {
                        lockedExecutor.scheduler.shutdown();
                    }
                }
            }
            camera.mSchedulerHandlerThread.quit();
            completer2.complete(null);
        }
    }
}
