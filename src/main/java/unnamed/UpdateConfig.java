/*
 * Holds the fields of an update prompt, and the key names used to read them, as constant strings.
 * setFrequency stores the new frequency and also saves it to preferences under a prefixed key.
 * Keys.buildKey adds the "UPDATE_" prefix to a key name.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateConfig {
    /**
     * A single shared Keys instance, used to build the preference key names.
     */
    public static final Keys keys = new Keys(null);
    public static final String TITLE_KEY;
    public static final String BODY_KEY;
    public static final String VERSION_KEY;
    public static final String URL_KEY;
    public static final String PACKAGE_NAME_KEY;
    public static final String FORCIBLY_KEY;
    public static final String SILENT_KEY;
    public static final String MSG_ID_KEY;
    public static final String FREQ_KEY;
    public static final String OK_TEXT_KEY;
    public static final String CANCEL_TEXT_KEY;
    public static final String SCENE_KEY;
    public static final String SHOW_INTERVAL_KEY;
    public int version;
    public boolean forcibly;
    public boolean silent;
    public String title = "";
    public String body = "";
    public String url = "";
    public String packageName = "";
    public String msgId = "";
    public int frequency = 1;
    public int scene = 2;
    public String okText = "";
    public String cancelText = "";
    /**
     * The starting value is -1; the other fields start as empty strings or as the literals shown.
     */
    public long showInterval = -1L;

    static {
        int titleGroupStart = UpdateKeyTable.Section.TitleGroup.start;
        TITLE_KEY = "title";
        BODY_KEY = "body";
        int versionGroupStart = UpdateKeyTable.Section.VersionGroup.start;
        VERSION_KEY = "version";
        URL_KEY = "url";
        PACKAGE_NAME_KEY = "packagename";
        FORCIBLY_KEY = "forcibly";
        SILENT_KEY = "silent";
        MSG_ID_KEY = "msgid";
        FREQ_KEY = "freq";
        OK_TEXT_KEY = "oktext";
        CANCEL_TEXT_KEY = "canceltext";
        SCENE_KEY = "scene";
        SHOW_INTERVAL_KEY = "showinterval";
    }

    /**
     * The marker is ignored, so this behaves like a no-argument constructor.
     */
    public UpdateConfig(DefaultConstructorMarker marker) {}

    /**
     * The field is set before the write, so it changes even if saving to preferences fails.
     */
    public final void setFrequency(int value) {
        frequency = value;
        // Example: a value of 3 is stored as an int under the key "UPDATE_freq".
        AppUpdateManager2.Companion.createPrefsHelper().putInt(keys.buildKey(FREQ_KEY), frequency);
    }

    public static final class Keys {
        public Keys(DefaultConstructorMarker marker) {}

        public final String buildKey(String key) {
            // Example: buildKey("msgid") returns "UPDATE_msgid".
            return StringUtils3.concat("UPDATE_", key);
        }
    }
}
