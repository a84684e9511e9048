/*
 * Pairs a ConfigOption source with the Config it belongs to, as fields set once in the
 * constructor, for use as a Config.ue2e.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Config;

public final class ConfigHolder2 implements Config.ue2e {
    @NonNull
    public final Config config;
    @NonNull
    public final ConfigOption source;

    public ConfigHolder2(@NonNull ConfigOption source, @NonNull Config config) {
        this.source = source;
        this.config = config;
    }
}
