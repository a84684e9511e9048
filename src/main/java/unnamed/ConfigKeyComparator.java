/*
 * Orders CameraX config options by their id strings, through one shared instance. Each argument
 * must be a Config.Option, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.camera.core.impl.Config;

import java.util.Comparator;

public final class ConfigKeyComparator implements Comparator {
    public final static ConfigKeyComparator INSTANCE = new ConfigKeyComparator();

    @Override
    public final int compare(Object a, Object b) {
        Config.Option o1 = (Config.Option)a;
        Config.Option o2 = (Config.Option)b;
        ConfigDefaults defaults = ConfigDefaults.defaults;
        // Ids compare as strings, lexicographically, so "a" sorts before "b".
        return o1.getId().compareTo(o2.getId());
    }
}
