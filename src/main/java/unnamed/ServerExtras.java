/*
 * Exposes extras as a string map, plus a DEFAULT instance built once from the extras of a fresh
 * MapServerExtras builder.
 */
package unnamed;

import java.util.Map;

public interface ServerExtras {
    Map<String, String> getExtras();

    ServerExtras DEFAULT = createDefault();

    static ServerExtras createDefault() {
        MapServerExtras.Builder builder = new MapServerExtras.Builder();
        return new MapServerExtras(builder.extras);
    }
}
