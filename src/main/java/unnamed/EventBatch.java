/*
 * Abstract getters describing an event record: tags and extra tags, uptime and event times in
 * milliseconds, intents, attempt count, network type, error code and a deprecated pending intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

public abstract class EventBatch {

    public abstract List<String> getTags();

    public abstract long getUptimeMillis();

    public abstract List<Intent> getIntents();

    public abstract long getEventTimeMillis();

    public abstract int getAttempts();

    public abstract int getNetworkType();

    public abstract List<String> getExtraTags();

    public abstract int getErrorCode();

    @Deprecated
    public abstract PendingIntent getPendingIntent();
}
