/*
 * Holds settings state in public mutable fields. The constructor sets only the two final
 * collaborators and a fresh SettingsState; every other field keeps its Java default (null, false
 * or 0) until assigned.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class Settings2 {

  public Settings2(AdRequestSource adRequestSource, AdPreferences cacheActivityLifecycleApi14) {
    this.factory = adRequestSource;
    this.clock = cacheActivityLifecycleApi14;
    this.state = new SettingsState();
  }

  public Context context;
  public final AdRequestSource factory;
  public final AdPreferences clock;
  public File cacheDir;
  public boolean enabled;
  public long sizeLimit;
  public AppComponents store;

  public ApplicationInfoCollector provider;
  public SettingsState state;

  public SettingsCallback callback;

  public int count;
  public boolean ready = false;


  /**
   * Created eagerly with the two DEFAULT values, so all users of this field share one object.
   */
  public static Settings2 instance = new Settings2(AdRequestSource.DEFAULT, AdPreferences.DEFAULT);
}
