/*
 * Parses a JSON array into a ParsedData rule. The base class merges the array into one object,
 * then a non-empty "ilc" string is split on commas into ilcValues.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WaveCurveParser extends StrategyConfig {
    @Override
    public StrategyConfig.Rule parseRule(JSONArray jsonArray) throws JSONException {
        NullChecks.checkNotNull(jsonArray, "jsonArray");
        NullChecks.checkNotNull(jsonArray, "jsonObject");
        ParsedData data = new ParsedData();
        data.mergeRules(jsonArray);
        return data;
    }

    public static final class ParsedData extends StrategyConfig.Rule {
        public String[] ilcValues;

        @Override
        public JSONObject mergeRules(JSONArray jsonArray) throws JSONException {
            NullChecks.checkNotNull(jsonArray, "jsonArray");
            JSONObject object = super.mergeRules(jsonArray);
            String string = object.optString("ilc");
            // optString returns an empty string for a missing key, so a missing or empty "ilc"
            // leaves ilcValues null, and callers must handle that.
            if (!(string == null || string.length() == 0)) {
                this.ilcValues = JsonUtilsKt.splitByComma(string);
            }
            return object;
        }
    }
}
