/*
 * Singleton that caches the switch config that AbTestManager's registry holds under id 9, and
 * answers whether an ad type is enabled. The static initializer registers the instance as the
 * listener for id 9 and loads the config once right away, so switchConfig is set, or null, before
 * any query. Each later onConfigLoaded call replaces it.
 */
package unnamed;

import android.os.Build;

public final class AdTypeSwitches implements AbTestManager.Listener {
    public static final AdTypeSwitches INSTANCE;
    public static SwitchConfigs.Switches switchConfig;

    @Override
    public void onConfigLoaded() {
        switchConfig = (SwitchConfigs.Switches) AbTestManager.registry.getConfig(9, SwitchConfigs.class);
    }

    /**
     * Returns true when no config is loaded or the type has no entry, otherwise the stored
     * Boolean. For example, a map of {3: false} gives false for 3 and true for 5. Both branches
     * give the same answer; getOrDefault is only used from API 24.
     */
    public final boolean isAdTypeEnabled(int adType) {
        boolean result = true;
        // Copies the static field into a local, so the null check and the lookup see the same
        // config even if onConfigLoaded swaps it.
        final SwitchConfigs.Switches switchConfig = this.switchConfig;
        if (switchConfig != null) {
            boolean isAdEnabled;
            if (Build.VERSION.SDK_INT >= 24) {
                final Object orDefault = switchConfig.adTypeToSwitch.getOrDefault(adType, Boolean.TRUE);
                isAdEnabled = (boolean)orDefault;
            } else {
                final Boolean value = switchConfig.adTypeToSwitch.get(adType);
                if (value == null)
                    result = true;
                else
                    result = (boolean)value;
                isAdEnabled = result;
            }
            result = isAdEnabled;
        }
        return result;
    }

    static {
        INSTANCE = new AdTypeSwitches();
        AbTestManager.registry.register(9, INSTANCE);
        INSTANCE.onConfigLoaded();
    }
}
