// Stand-in for the Amazon Mobile Ads SDK (not served; the network is not reachable here): a table
// of the SDK's settings ("loggingEnabled", "testingEnabled"), each a typed value.
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class AdRequestSource {
    private final ConcurrentHashMap<String, Value> values = new ConcurrentHashMap<>();

    public final class Value {
        public final Class<?> type;
        public final Object value;

        public Value(Class<?> type, Object value) {
            this.type = type;
            this.value = value;
        }
    }

    public void put(String key, Value value) {
        values.put(key, value);
    }
}
