/*
 * Runs an optional task, skipping it when null, then finishes the operation held in
 * MediaSaveHelper.current and resets that field to null.
 */
package unnamed;

public final class CleanupRunnable implements Runnable {
	public final Runnable task;

	@Override
	public final void run() {
		Runnable runnable = this.task;
		if (runnable != null) {
			runnable.run();
		}
		PendingOperation operation = MediaSaveHelper.current;
		if (operation != null) {
			operation.finish();
		}
		MediaSaveHelper.current = null;
	}

	public CleanupRunnable(Runnable task) {
		this.task = task;
	}
}
