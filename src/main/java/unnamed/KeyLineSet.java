/*
 * JSON model holding a list of key lines stored under the "keylinelist" key. toJson adds the list
 * to the base object only when it is non-empty; fromJson reads the base fields, then appends key
 * lines from a JSON array or, failing that, from a value whose text parses as one. clone copies
 * the base fields and the list reference.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyLineSet extends JsonModel {
    public ArrayList<CloneableJsonRequest> keyLines = new ArrayList<>();

    @Override
    public Object clone() {
        KeyLineSet copy = new KeyLineSet();
        copy.setKey(this.key);
        copy.index = this.index;
        copy.setContent(this.content);
        copy.tag = this.tag;
        // The copy shares this ArrayList, so a change to one set's key lines shows in the other.
        copy.keyLines = this.keyLines;
        return copy;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (this.keyLines.size() > 0) {
            Iterable keyLineItems = this.keyLines;
            Collection destination = new ArrayList(Threads.ฑห(keyLineItems, 10));
            for (CloneableJsonRequest keyLine : (Iterable<CloneableJsonRequest>) keyLineItems) {
                destination.add(keyLine.toJson());
            }
            json.put("keylinelist", destination);
        }
        return json;
    }

    public KeyLineSet fromJson(JSONObject jsonObject) {
        NullChecks.checkParameter(jsonObject, "jsonObject");
        // Base fields are read first; key lines are appended to the existing list, so a second
        // call adds them again.
        readJson(jsonObject);
        JSONArray jsonArray = jsonObject.optJSONArray("keylinelist");
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                // Elements that are not objects are skipped.
                if (item != null) {
                    CloneableJsonRequest keyLine = new CloneableJsonRequest();
                    keyLine.readJson(item);
                    this.keyLines.add(keyLine);
                }
            }
        }
        // The list may also be stored as a JSON string
        if (jsonArray == null) {
            try {
                Object opt = jsonObject.opt("keylinelist");
                if (opt != null) {
                    // Any failure here, including text that is not an array, is swallowed, and key
                    // lines already added stay in place.
                    JSONArray parsedArray = new JSONArray(opt.toString());
                    int length = parsedArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = parsedArray.optJSONObject(i);
                        if (item != null) {
                            CloneableJsonRequest keyLine = new CloneableJsonRequest();
                            keyLine.readJson(item);
                            this.keyLines.add(keyLine);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return this;
    }
}
