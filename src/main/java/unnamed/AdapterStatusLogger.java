/*
 * Runs when ad SDK initialization completes, and only in debuggable builds. It turns each
 * adapter's status into one text line and joins the lines into one string.
 */
package unnamed;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class AdapterStatusLogger implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus init) {
        // Non-debuggable builds skip everything. A null initialization status or a null adapter
        // map skips only the formatting.
        if (AppEnvironment.INSTANCE.isDebuggable()) {
            if (init != null) {
                Map<String, AdapterStatus> statusMap = init.getAdapterStatusMap();
                if (statusMap != null) {
                    // One line per adapter: name, description, state and latency
                    Collection lines = new ArrayList<>(statusMap.size());
                    for (Map.Entry<String, AdapterStatus> it : statusMap.entrySet()) {
                        AdapterStatus value = it.getValue();
                        String key = it.getKey();
                        NullChecks.checkNotNullExpressionValue(value, "value");
                        // Each line is the adapter key, a colon, then description, initialization
                        // state and latency separated by commas, as in "key: desc, READY, 12".
                        String line = key + ": " + value.getDescription() + ", " + value.getInitializationState() + ", " + value.getLatency();
                        lines.add(line);
                    }

                    // Joins the lines with newline separators, so a map of three adapters yields
                    // three lines and an empty map yields an empty string.
                    String stat = CollectionUtils.joinToString(lines, "\n", null, null, 0, null, null, 62);
                }
            }

            AdsSetup setup = AdsSetup.INSTANCE;
            String ownerTag = AdsSetup.TAG;
        }

    }
}
