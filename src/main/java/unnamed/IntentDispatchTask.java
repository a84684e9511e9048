/*
 * Runnable that defers handing an Intent to its IntentHost. When run, it passes the host's target
 * and the intent to the host's handler.
 */
package unnamed;

import android.content.Intent;

public final class IntentDispatchTask implements Runnable {
	
	public final IntentHost owner;
	
	public final Intent intent;
	
	public IntentDispatchTask(IntentHost host, Intent intent) {
		this.owner = host;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
        final IntentHost host = owner;
        final Intent intent1 = intent;
        host.handler.handleIntent(host.target, intent1);
    }
}
