/*
 * Turns a JSON array into a ParseResult. Objects that matches() accepts and that carry a name are
 * grouped by that name, and duplicates go through JsonUtilsKt.mergeJson into the first. The
 * survivors are kept as a list and also wrapped under "tis" for ParamProvider.from.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NamedJsonParser extends StrategyConfig {
    @Override
    public StrategyConfig.Rule parseRule(JSONArray jsonArray) throws JSONException {
        ParseResult parseResult = new ParseResult();
        // Accepted objects are grouped by their "name"; later ones are merged into the first.
        LinkedHashMap<String, JSONObject> byName = new LinkedHashMap<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            // Elements that are not objects, and objects with no name key, are dropped.
            if (item != null && parseResult.matches(item)) {
                String name = item.optString("name", null);
                if (name != null) {
                    JSONObject existing = byName.get(name);
                    if (existing != null) {
                        JsonUtilsKt.mergeJson(existing, true, item);
                    } else {
                        byName.put(name, item);
                    }
                }
            }
        }
        // When nothing is accepted, entries and result stay null. Example:
        // [{name:a},{name:b},{name:a,x:1}] yields entries [a merged with the third, b] and
        // {"tis":[a,b]}.
        if (!byName.isEmpty()) {
            Collection<JSONObject> values = byName.values();
            parseResult.entries = new ArrayList<>(values);
            JSONObject wrapper = new JSONObject();
            JSONArray array = new JSONArray();
            Iterator<JSONObject> iterator = values.iterator();
            while (iterator.hasNext()) {
                array.put(iterator.next());
            }
            wrapper.put("tis", array);
            parseResult.result = ParamProvider.from(wrapper);
        }
        new JSONObject();
        return parseResult;
    }

    public static final class ParseResult extends StrategyConfig.Rule {
        /** The accepted objects, one per name, in first-seen order. */
        public ArrayList<JSONObject> entries;
        public ParamProvider result;
    }
}
