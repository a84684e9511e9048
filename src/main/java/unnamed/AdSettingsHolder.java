/*
 * Declares accessors for ad request settings and user settings, a location-update switch and a
 * refresh call for implementers to provide.
 */
package unnamed;

import com.smaato.soma.internal.requests.settings.UserSettings;

public interface AdSettingsHolder {
    AdRequestSettings getAdSettings();

    UserSettings getUserSettings();

    void setAdSettings(AdRequestSettings adSettings);

    void setLocationUpdateEnabled(boolean enabled);

    void setUserSettings(UserSettings userSettings);

    void refresh();

    boolean isLocationUpdateEnabled();
}
