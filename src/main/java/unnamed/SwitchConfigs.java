/*
 * Turns a rule array into one Switches object. mergeRules yields a single JSON object, every key
 * of it that parses as an integer becomes an ad type code mapped to on or off, and all other keys
 * are skipped.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Parser of the remote ad-type switches (config slot 9): a rule object maps an ad type code to
 * 1 (on) or 0 (off), e.g. {"12": 0} turns Facebook native ads off. Types it does not name stay on
 * (see AdTypeSwitches).
 */
public final class SwitchConfigs extends StrategyConfig<SwitchConfigs.Switches> {
    @Override
    public Switches parseRule(JSONArray ruleArray) throws JSONException {
        Switches switches = new Switches();
        JSONObject json = switches.mergeRules(ruleArray);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Any non-zero value means on, and a value that cannot be read as a number counts
                // as 1, also on. Keys " 12" and "12" both map to type 12, and the one read later
                // wins.
                switches.adTypeToSwitch.put(Integer.parseInt(key.trim()), json.optInt(key, 1) != 0);
            } catch (NumberFormatException ignored) {
                // Keys that are no type code (abv, tag, rule filters) are not switches.
            }
        }
        return switches;
    }

    public static final class Switches extends StrategyConfig.Rule {
        public final HashMap<Integer, Boolean> adTypeToSwitch = new HashMap<>();
    }
}
