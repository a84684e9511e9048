/*
 * Lazily builds one shared holder for a private SharedPreferences file named from the package,
 * "_global_" and "app_log_config", with file separators escaped as "%2F".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import kotlin.text.Regex;

public class GlobalPrefs {
    public SharedPreferences prefs;

    public GlobalPrefs() {
        Context ctx = AppEnvironment.appContext;
        prefs = ctx.getSharedPreferences(ctx.getPackageName()
                + "_global_" + new Regex(File.separator).replace("app_log_config", "%2F"), Context.MODE_PRIVATE);
    }


    public static volatile GlobalPrefs instance;
    public static boolean initialized;

    /**
     * Volatile field plus a double-checked lock mean only one instance is built;
     * AppEnvironment.appContext must be set before the first call.
     */
    public static GlobalPrefs getInstance() {
        if (instance == null) {
            synchronized(GlobalPrefs.class) {
                if (instance == null) {
                    instance = new GlobalPrefs();
                }
            }
        }
        return instance;
    }
}
