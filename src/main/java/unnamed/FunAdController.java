/*
 * Registers a singleton as the listener for module 12 with AbTestManager and, once that module is
 * registered, stores its parsed AdSettings2 as config. The adSource factory turns generic
 * AdOptionsBase into FunAdOptions and creates an ActivityLifecycleAdLoader only for type id 131.
 * getAdUnitId, getDailyCount and getLastShownTime read config or the "PrefCommon" shared
 * preferences, and getDailyCount sets the stored count back to zero once the last shown time is no
 * longer on the current day.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.android.absbase.ui.activity.FunAdInterstitial;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;

public final class FunAdController implements AbTestManager.Listener {
    /**
     * Stays null until onModuleRegistered runs, and getAdUnitId then falls back to fallbackValue.
     */
    public static AdSettingsParser.AdSettings2 config;
    public static String countKey;
    public static String fallbackValue;
    public static int moduleId;
    public static String timeKey;
    public static final ArrayList<String> excludedPackages;
    public static final FunAdController INSTANCE;

    static {
        moduleId = 12;
        timeKey = "funad_lst_fkskdkf";
        countKey = "funad_c_kdfjkfd";
        INSTANCE = new FunAdController();
        AppEnvironment.INSTANCE.isDebuggable();
        moduleId = 12;
        countKey = "funad_c_kdfjkfd";
        timeKey = "funad_lst_fkskdkf";
        excludedPackages = CollectionUtils.toArrayList(new String[]{"com.facebook.orca", "com.facebook.mlite"});
        AbTestManager.registry.register(12, INSTANCE);
    }

    // Created after the module has been registered
    public static final Ad2.AdTypeFactory adSource = new Ad2.AdTypeFactory() {
        // Stays null until setName is called, and that null is passed to every FunAdOptions built
        // before then.
        public String name;

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public void setName(String str) {
            this.name = str;
        }

        @Override
        public AdOptionsBase createOptions() {
            // Passing mask 2 forces enabled to false in FunAdOptions, so options made here start
            // disabled.
            return new FunAdController.FunAdOptions(this.name, false, 2);
        }

        @Override
        public boolean isFunAdActivity(Activity activity) {
            return activity instanceof FunAdInterstitial;
        }

        @Override
        public Integer[] getDefaultSizes() {
            return Threads.หส();
        }

        @Override
        public Integer[] getTypeIds(int i) {
            // Only requests 4 and 1000 map to type id 131, the only id createAd can serve; every
            // other request gets null.
            switch (i) {
                case 1:
                case 2:
                case 3:
                    return null;
                case 4:
                    return new Integer[]{131};
                case 5:
                    return null;
                case 1000:
                    return new Integer[]{131};
                default:
                    return null;
            }
        }

        @Override
        public String getVersion() {
            return "a13";
        }

        @Override
        public AdBase createAd(int i, Context context, AdOptionsBase adOptionsBase) {
            FunAdController.FunAdOptions funAdOptions;
            NullChecks.checkParameter(context, "context");
            // Options of another type are wrapped: enabled and the other fields are copied through
            // copyFrom, and null options give a disabled FunAdOptions with nothing copied.
            if (adOptionsBase instanceof FunAdController.FunAdOptions) {
                funAdOptions = (FunAdController.FunAdOptions) adOptionsBase;
            } else {
                FunAdController.FunAdOptions funAdOptions2 = new FunAdController.FunAdOptions(this.name, adOptionsBase != null ? adOptionsBase.enabled : false);
                if (adOptionsBase != null) {
                    funAdOptions2.copyFrom(adOptionsBase);
                }
                funAdOptions = funAdOptions2;
            }
            // Any other type id returns null, so callers must check for that.
            if (i == 131) {
                return new ActivityLifecycleAdLoader(context, funAdOptions);
            }
            return null;
        }

        @Override
        public void reset() {
        }
    };

    /**
     * Returns today's stored count. When isSameDay reports that the last shown time is on another
     * day, it writes 0 under countKey first and returns 0. For a first run the stored time is 0,
     * so the count starts at zero.
     */
    public final int getDailyCount() {
        if (DateUtils.isSameDay(getLastShownTime(), System.currentTimeMillis())) {
            NullChecks.checkArgument("PrefCommon", "spName");
            return AppGlobals.instance.getPreferences("PrefCommon", 0).getInt(countKey, 0);
        }
        NullChecks.checkArgument("PrefCommon", "spName");
        AppGlobals.instance.getPreferences("PrefCommon", 0).edit().putInt(countKey, 0).apply();
        return 0;
    }

    /**
     * Yields 0 when nothing has been stored under timeKey yet.
     */
    public final long getLastShownTime() {
        NullChecks.checkArgument("PrefCommon", "spName");
        return AppGlobals.instance.getPreferences("PrefCommon", 0).getLong(timeKey, 0L);
    }

    /**
     * Uses the config url when it is non-null and non-empty; a missing config, a null url or an
     * empty url all give fallbackValue.
     */
    public final String getAdUnitId() {
        String str;
        AdSettingsParser.AdSettings2 adSettings2 = config;
        String it = adSettings2 != null ? adSettings2.url : null;
        boolean isEmpty = true;
        if (it != null && it.length() != 0) {
            isEmpty = false;
        }
        if (isEmpty) {
            str = fallbackValue;
        } else {
            str = it;
        }
        return str;
    }

    @Override
    public void onModuleRegistered() {
        // Replaces config each time the registry reports module 12, so later reads see the newest
        // settings.
        config = (AdSettingsParser.AdSettings2) AbTestManager.registry.get(moduleId, AdSettingsParser.class);
    }

    /**
     * Carries the placement name next to the enabled flag that AdOptionsBase keeps.
     */
    public static final class FunAdOptions extends AdOptionsBase {
        public final String placementId;

        /**
         * Bit 2 of mask overrides enabled: mask 2 gives false whatever enabled is, and mask 0
         * passes enabled through unchanged.
         */
        public FunAdOptions(String str, boolean enabled, int mask) {
            super((mask & 2) != 0 ? false : enabled);
            this.placementId = str;
        }

        public FunAdOptions(String str, boolean enabled) {
            super(enabled);
            this.placementId = str;
        }
    }
}
