/*
 * A MoPub AdLoader that carries two flags, failed and loaded; both start false, and nothing in
 * this class sets them.
 */
package unnamed;

import android.content.Context;

import com.mopub.common.AdFormat;
import com.mopub.network.AdLoader;

public class PendingAdLoader extends AdLoader {
    public boolean failed;
    public boolean loaded;

    public PendingAdLoader(String str, AdFormat adFormat, String str2, Context context, AdLoader.Listener listener) {
        super(str, adFormat, str2, context, listener);
        this.failed = false;
        this.loaded = false;
    }
}
