/*
 * Holds the collaborators used for loading data (storage, network adapter factory, executor, three
 * DAOs, settings, logger and preferences) and offers a static helper that turns a JSON array of
 * objects into a list of string maps. The context and options passed to the constructor are not
 * stored.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataLoader {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public final Executor executor;
    public final Logger logger;
    public final Dao primaryDao;
    public final Preferences preferences;
    public final AdapterFactory network;
    public final Settings settings;
    public final Storage storage;
    public final Dao secondaryDao;
    public final Dao tertiaryDao;

    public DataLoader(Context context, ConfigOptions options, Storage storage, AdapterFactory network, Executor executor, Dao primaryDao, Dao secondaryDao, Dao tertiaryDao, Settings settings, Logger logger, Preferences preferences) {
        this.storage = storage;
        this.network = network;
        this.executor = executor;
        this.primaryDao = primaryDao;
        this.secondaryDao = secondaryDao;
        this.tertiaryDao = tertiaryDao;
        this.settings = settings;
        this.logger = logger;
        this.preferences = preferences;
    }

    /**
     * Each array element must be a JSON object, or getJSONObject throws JSONException. List order
     * follows array order, while key order inside each map follows HashMap and is unspecified. An
     * empty array gives an empty list. For example, [{"a":"x"},{"b":"y"}] becomes [{a=x}, {b=y}].
     */
    public static List<Map<String, String>> toMapList(JSONArray array) throws JSONException {
        List list = new ArrayList();

        for(int i = 0; i < array.length(); ++i) {
            HashMap map = new HashMap();
            JSONObject object = array.getJSONObject(i);
            Iterator it = object.keys();

            while(it.hasNext()) {
                String key = (String) it.next();
                // Values are read with getString, so each map holds strings only. A duplicate key
                // cannot occur within one JSONObject.
                map.put(key, object.getString(key));
            }

            list.add(map);
        }

        return list;
    }
}
