package unnamed;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

import androidx.media.MediaBrowserServiceCompat;

/**
 * Passes a media browser service result on to a ResultReceiver: ศ sends its object cast to a
 * Bundle with code 0, and ฮ forwards its Bundle with code -1.
 */
public class ResultReceiverCallback extends MediaBrowserServiceCompat.ue11 {
    public final ResultReceiver resultReceiver;

    public ResultReceiverCallback(MediaBrowserServiceCompat mediaBrowserServiceCompat, Object obj, ResultReceiver resultReceiver) {
        super(obj);
        this.resultReceiver = resultReceiver;
    }

    @Override // androidx.media.MediaBrowserServiceCompat.ue11
    public void ศ(Object obj) {
        // The object must be a Bundle or null; anything else throws ClassCastException.
        this.resultReceiver.ฮ(0, (Bundle) obj);
    }

    @Override
    public void ฮ(Bundle bundle) {
        this.resultReceiver.ฮ(-1, bundle);
    }
}
