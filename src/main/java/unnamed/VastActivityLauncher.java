/*
 * Background task that opens VASTAdActivity for a video's VASTView. It hands the view over through
 * ViewCache under a timestamp key that is also passed as an intent extra.
 */
package unnamed;

import android.content.Intent;

import com.smaato.soma.debug.DebugCategory;
import com.smaato.soma.video.VASTAdActivity;
import com.smaato.soma.video.VASTView;
import com.smaato.soma.video.Video;

public class VastActivityLauncher extends BackgroundTask {

    public final Video video;

    public VastActivityLauncher(final Video v) {
        super();
        video = v;
    }

    @Override
    public Object call() throws Exception {
        final VASTView vastView = video.ถ;

        // With no view there is nothing to show, so no activity starts.
        if (vastView == null) {
            DebugCategory.ERROR.ordinal();
            return null;
        }

        video.อ.ด();
        final Intent showActivityIntent = new Intent(video.ป, VASTAdActivity.class);
        showActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The current time in milliseconds serves as the key, and the same value goes into both
        // the extra and the map.
        final long cacheId = System.currentTimeMillis();
        showActivityIntent.putExtra("vastViewCacheId", cacheId);
        ViewCache.views.put(cacheId, vastView);
        video.ป.startActivity(showActivityIntent);

        return null;
    }
}
