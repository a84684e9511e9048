/*
 * Holder pairing a success flag with a JSON object; both fields are mutable.
 */
package unnamed;

import org.json.JSONObject;

public class JsonResult {
    
	public boolean success;
    
	public JSONObject json;

    public JsonResult(final boolean success,final JSONObject JSONObject) {
        this.json = JSONObject;
        this.success = success;
    }

}
