/*
 * Holds one mutable JSONObject, empty until callers fill it.
 */
package unnamed;

import org.json.JSONObject;

public class JsonConfig {
    public JSONObject json = new JSONObject();
}
