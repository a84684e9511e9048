/*
 * Parses a JSON array of rule data into ad settings. parseRule creates an AdSettings2, whose
 * mergeRules reads fields from the object that the base class merge builds. Each setting has a
 * default that applies when its key is missing.
 */
package unnamed;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdSettingsParser extends StrategyConfig {
    
    @Override
    public StrategyConfig.Rule parseRule(final JSONArray jsonArray) throws JSONException {
        AdSettings2 result = new AdSettings2();
        result.mergeRules(jsonArray);
        return result;
    }
    
    public static final class AdSettings2 extends Rule {
        public static final String[] DEFAULT_SCOPES = new String[] { "us" };
        public static final String[] NO_SCOPES = new String[0];
        /**
         * Defaults: scopes {"us"}, no negative scopes, a 300000 ms interval, zero delay, count 5
         * and cacheAmount 100.
         */
        public String[] scopes = AdSettings2.DEFAULT_SCOPES;
        public String[] negativeScopes = AdSettings2.NO_SCOPES;
        public long intervalMillis = 300000L;
        public long delayMillis;
        public int count = 5;
        public int cacheAmount = 100;
        public boolean closeMessageEnabled;
        public boolean eventBufferEnabled;
        public boolean switchEnabled;
        public String url;
        
        @Override
        public JSONObject mergeRules(final JSONArray jsonArray) throws JSONException {
            final JSONObject jsonObject = super.mergeRules(jsonArray);
            final int switchFlag = jsonObject.optInt("switch", -1);
            // Only the value 1 enables the switch. A missing key or any other number disables it.
            this.switchEnabled = (switchFlag != -1 && switchFlag == 1);
            final int interval = jsonObject.optInt("interval", -1);
            // Minutes are converted to milliseconds in long arithmetic, so 5 gives 300000 and
            // large values do not overflow int. A missing key gives 300000.
            this.intervalMillis = ((interval == -1) ? 300000L : (interval * 60000L));
            final int delay = jsonObject.optInt("delay", -1);
            this.delayMillis = ((delay == -1) ? 0L : (delay * 60000L));
            this.count = jsonObject.optInt("count", 5);
            final String sc = jsonObject.optString("sc", null);
            // The value is trimmed and lowercased with the English locale before it is split on
            // commas, so "US,CA" is split as "us,ca".
            final String scString = (sc != null) ? StringUtils.trim(sc).toString().toLowerCase(Locale.ENGLISH) : null;
            // A missing or blank value keeps the current scopes. Interval, delay and count work
            // differently: they fall back to their defaults on every merge.
            if (scString != null && scString.length() != 0) {
                this.scopes = JsonUtilsKt.splitByComma(scString);
            }
            final String nsc = jsonObject.optString("nsc", null);
            final String nscString = (nsc != null) ? StringUtils.trim(nsc).toString().toLowerCase(Locale.ENGLISH) : null;
            if (nscString != null && nscString.length() != 0) {
                this.negativeScopes = JsonUtilsKt.splitByComma(nscString);
            }
            final int closeflag = jsonObject.optInt("cmsg", -1);
            this.closeMessageEnabled = (closeflag != -1 && closeflag == 1);
            this.cacheAmount = jsonObject.optInt("ca", 100);
            this.url = jsonObject.optString("url", null);
            // Unlike the other flags, eb defaults to 0, and only 1 turns the event buffer on.
            this.eventBufferEnabled = (jsonObject.optInt("eb", 0) == 1);
            return jsonObject;
        }
    }
}
