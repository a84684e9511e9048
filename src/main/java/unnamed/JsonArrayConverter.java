/*
 * Turns a JSON array into a rule by creating a JsonObjectConverter and feeding it the array. Only
 * the rule object is returned. The nested converter null-checks the array and then defers to the
 * AdRuleConfig conversion.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonArrayConverter extends StrategyConfig {
   @Override
   public Rule parseRule(JSONArray jsonArray) throws JSONException {
      RuntimeChecks.checkParameterNotNull(jsonArray, "jsonArray");
      RuntimeChecks.checkParameterNotNull(jsonArray, "jsonObject");
      JsonObjectConverter rule = new JsonObjectConverter();
      rule.toJsonObject(jsonArray);
      return rule;
   }

   public static class JsonObjectConverter extends AdRuleConfig {
      @Override
      public JSONObject toJsonObject(JSONArray jsonArray) throws JSONException {
         RuntimeChecks.checkParameterNotNull(jsonArray, "jsonArray");
         return super.toJsonObject(jsonArray);
      }
   }
}
