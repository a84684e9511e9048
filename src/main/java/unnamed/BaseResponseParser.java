package unnamed;

import com.mopub.volley.toolbox.Threads;
import com.smaato.soma.exception.ParserException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses implement parse; the helpers here are shared.
 */
public abstract class BaseResponseParser {

  public abstract AdResponse2 parse(JSONObject jsonObject) throws ParserException;

  /**
   * Collects the entries of the {@link JSONArray} as strings.
   *
   * @param jsonArray to read, may be <code>null</code>
   * @return the collected strings, empty when the array is absent or empty
   */
  public Vector<String> parseStrings(final JSONArray jsonArray) {
    Vector<String> strings = new Vector<>();
    if (jsonArray != null && jsonArray.length() > 0) {
      for (int i = 0; i < jsonArray.length(); i++) {
        strings.add(Threads.สน(jsonArray.optString(i)));
      }
    }
    return strings;
  }

  /**
   * Parse extensions (js trackers) if any present
   *
   * @param jsonResp to parse from
   * @return parsed list, or <code>null</code> when there are no extensions
   * @throws JSONException
   */
  public List<Tracker2> parseExtensions(final JSONObject jsonResp) throws JSONException {
    // Returns null, not an empty list, when "ext" or "smaatoexts" is absent or empty.
    final JSONObject extJson = jsonResp.optJSONObject("ext");
    if (extJson == null) {
      return null;
    }
    final JSONArray smaatoExtensions = extJson.optJSONArray("smaatoexts");
    if (smaatoExtensions == null || smaatoExtensions.length() <= 0) {
      return null;
    }

    final List<Tracker2> jsTrackerList = new ArrayList<>();
    for (int i = 0; i < smaatoExtensions.length(); i++) {
      // An entry that is not an object throws JSONException and aborts the whole parse.
      final JSONObject singleExt = smaatoExtensions.getJSONObject(i);
      // Missing name or script become empty strings.
      final String name = singleExt.optString("name");
      final String script = singleExt.optString("script");

      // Stays null when "conf" is absent; an empty conf object yields an empty map instead.
      HashMap<String, String> configMap = null;
      final JSONObject conf = singleExt.optJSONObject("conf");
      if (conf != null) {
        configMap = new HashMap<>();
        final Iterator<String> it = conf.keys();
        while (it.hasNext()) {
          String confKey = it.next();
          // Values are stored as strings, so nested objects and numbers keep only their text form.
          configMap.put(confKey, conf.optString(confKey));
        }
      }

      jsTrackerList.add(new Tracker2(name, script, configMap));
    }
    return jsTrackerList;
  }
}
