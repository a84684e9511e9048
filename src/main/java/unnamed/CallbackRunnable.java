/*
 * Dispatches the owner's pending value when run, reading it at run time rather than at
 * construction.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
	public final AppConstants owner;

	@Override
	public final void run() {
		owner.dispatch(owner.pending.value);
	}

	public CallbackRunnable(AppConstants owner) {
		this.owner = owner;
	}
}
