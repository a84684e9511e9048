/*
 * Builds a name-to-value map from a JSON array of {name, id} entries and answers lookups with a
 * fallback.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * App keys or ids of ad networks that the remote ad config sets over the ones the app is built
 * with, by network key ("a1", "a2", ...). An entry is {"name": key, "id": value}.
 */
public final class ParamProvider {
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /** One entry; null when it has no name. */
    public static ParamProvider fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // An entry with no name, or an empty one, is dropped; a missing id is stored as an empty
        // string.
        String name = json.optString("name", "");
        if (name.length() == 0) {
            return null;
        }
        ParamProvider provider = new ParamProvider();
        provider.params.put(name, json.optString("id", ""));
        return provider;
    }

    /** The entries of the "tis" array of json. */
    public static ParamProvider from(JSONObject json) {
        ParamProvider provider = new ParamProvider();
        JSONArray list = json != null ? json.optJSONArray("tis") : null;
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                ParamProvider one = fromJson(list.optJSONObject(i));
                if (one != null) {
                    // putAll lets a later entry with the same name win:
                    // [{"name":"a1","id":"x"},{"name":"a1","id":"y"}] leaves a1 = y, still at a1's
                    // first position in the map.
                    provider.params.putAll(one.params);
                }
            }
        }
        return provider;
    }

    /** The value for network key name, or fallback when there is none. */
    public String getParam(String name, String fallback) {
        String value = name != null ? this.params.get(name) : null;
        // A stored empty string counts as absent, so {"name":"a1"} still yields the fallback; a
        // null name does too.
        return value != null && value.length() != 0 ? value : fallback;
    }

    /** Same as getParam. */
    public String lookup(String name, String fallback) {
        return getParam(name, fallback);
    }
}
