/*
 * Holds a context, SDK settings and a string-keyed map of adapter factories; the map starts empty
 * and stays mutable even though its reference is final.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry2 {
    public final Context context;
    public final Map<String, AdapterFactory> handlers = new HashMap<>();
    public final SdkConfig settings;

    public ProviderRegistry2(Context context2, SdkConfig manager) {
        this.context = context2;
        this.settings = manager;
    }
}
