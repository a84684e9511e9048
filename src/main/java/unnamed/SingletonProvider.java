/*
 * Supplies one shared ContextSingleton, creating it with this provider's context on the first get
 * call and returning that same instance afterwards.
 */
package unnamed;

import android.content.Context;

public final class SingletonProvider implements Provider3 {
	public final Context context;

	@Override
	public final Object get() {
		Context context = this.context;
		ContextSingleton singleton;
		// Lazily creates the shared instance on first request.
		synchronized (ContextSingleton.class) {
			if (ContextSingleton.instance == null) {
				ContextSingleton.instance = new ContextSingleton(context);
			}
			singleton = ContextSingleton.instance;
		}
		return singleton;
	}

	public SingletonProvider(Context context) {
		this.context = context;
	}
}
