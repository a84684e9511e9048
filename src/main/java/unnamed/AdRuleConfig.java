/*
 * Fills a scene's rules from a JSON array of rule objects: the base class merges the array into
 * one object, and toJsonObject copies each known key into its field. A key missing from the merged
 * object leaves its field as it was, so defaults or earlier values stay. adMode is never read from
 * the config.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote rules of one ad scene (SceneAdLoader): whether its ads are on, the unit to use, the
 * rollout percent of the A/B group, and the intervals and daily cap that gate a load. A rule the
 * config leaves out keeps its default here.
 */
public class AdRuleConfig extends StrategyConfig.Rule {
    /** 1 turns the scene's ads on. */
    public int enabledSwitch = 0;
    /** The unit to load instead of the scene's default one; null keeps the default. */
    public String unitIdOverride;
    /** Percent of devices rolled into the A/B group; -1 means no rollout. */
    public int rolloutPercent = -1;
    /** 5 in the A/B group, 2 outside it (set by SceneAdLoader). */
    public int adMode = 2;
    /** Minutes after install before the first load; -1 means 4 hours. */
    public int loadIntervalMinutes = -1;
    /** Minutes after an app update before a load; -1 means 2 hours. */
    public int updateIntervalMinutes = -1;
    /** Minutes between two shows. */
    public int showIntervalMinutes = 0;
    /** Shows allowed per day. */
    public int maxShowCount = 0;

    /**
     * Merges the rule objects (see StrategyConfig.Rule.mergeRules) and reads the scene's rules from
     * the result.
     */
    public JSONObject toJsonObject(JSONArray jsonArray) throws JSONException {
        JSONObject json = mergeRules(jsonArray);
        // For example {"switch": 1, "load_interval": 30} sets enabledSwitch to 1 and
        // loadIntervalMinutes to 30 and keeps every other field.
        this.enabledSwitch = json.optInt("switch", this.enabledSwitch);
        String unit = json.optString("unit_id", "");
        // Unlike the int rules, a missing or empty unit_id clears an override that an earlier call
        // set.
        this.unitIdOverride = unit.length() == 0 ? null : unit;
        this.rolloutPercent = json.optInt("rollout", this.rolloutPercent);
        this.loadIntervalMinutes = json.optInt("load_interval", this.loadIntervalMinutes);
        this.updateIntervalMinutes = json.optInt("update_interval", this.updateIntervalMinutes);
        this.showIntervalMinutes = json.optInt("show_interval", this.showIntervalMinutes);
        this.maxShowCount = json.optInt("max_count", this.maxShowCount);
        return json;
    }
}
