/*
 * Wraps an Android GestureDetector behind the GestureDetectorApi interface. The helper builds that
 * implementation from a context and a listener, without a handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;

public final class GestureHelper {

    public final GestureDetectorApi detector;

    public interface GestureDetectorApi {
    }

    public static class GestureDetectorImpl implements GestureDetectorApi {
        public final GestureDetector gestureDetector;

        public GestureDetectorImpl(Context context, GestureDetector.OnGestureListener gestureListener, Handler handler) {
            this.gestureDetector = new GestureDetector(context, gestureListener, handler);
        }
    }

    public GestureHelper(Context context, GestureDetector.OnGestureListener gestureListener) {
        // With a null handler, GestureDetector uses the calling thread's Looper, so this needs a
        // thread that has one.
        detector = new GestureDetectorImpl(context, gestureListener, null);
    }
}
