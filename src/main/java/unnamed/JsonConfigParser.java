/*
 * Turns a JSON array into a rule with a frame size, auto-repeat and auto-focus switches and one
 * more flag, on top of the base rule merge.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonConfigParser extends StrategyConfig {

    public static final class ParsedConfig extends StrategyConfig.Rule {
        public int frameSize = 4;
        public boolean autoRepeat = true;
        public boolean autoFocus = true;
        public boolean ugirFlag;

        @Override
        public JSONObject mergeRules(JSONArray jsonArray) throws JSONException {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            JSONObject jsonObject = super.mergeRules(jsonArray);
            // A missing "ar" or "af" key reads as 0, so both switches end up false after a merge
            // even though they start true.
            this.autoRepeat = 1 == jsonObject.optInt("ar", 0);
            this.autoFocus = 1 == jsonObject.optInt("af", 0);
            // A missing "fs" key keeps the frame size at 4.
            this.frameSize = jsonObject.optInt("fs", 4);
            jsonObject.optInt("fcp", 1);
            // A missing "ugir" key keeps the current flag, because the default passed in is the
            // flag itself as 1 or 0.
            this.ugirFlag = jsonObject.optInt("ugir", this.ugirFlag ? 1 : 0) == 1;
            return jsonObject;
        }
    }

    @Override
    public StrategyConfig.Rule parseRule(JSONArray jsonArray) throws JSONException {
        Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
        Intrinsics.checkNotNullParameter(jsonArray, "jsonObject");
        // A new config is made on each call, so the field defaults apply before the merge
        // overrides them.
        ParsedConfig config = new ParsedConfig();
        config.mergeRules(jsonArray);
        return config;
    }
}
