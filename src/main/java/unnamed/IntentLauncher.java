/*
 * Holds an intent and starts it as an activity after setting the given URI as its data; the bundle
 * passed to the constructor is not stored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class IntentLauncher {

    public final Intent intent;

    public IntentLauncher(Intent intent, Bundle bundle) {
        this.intent = intent;
    }

    public void startWithData(Context context, Uri startedUri) {
        this.intent.setData(startedUri);
        Intent intent = this.intent;
        Object sceneTransitionAnimation = ColorResolver.defaultOptions;
        context.startActivity(intent, null);
    }
}
