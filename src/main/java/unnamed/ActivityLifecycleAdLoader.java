/*
 * Decides whether an interstitial ad may load, then tracks the ad's activity through lifecycle
 * callbacks. The constructor stores shared settings from AbTestManager in static FunAdController
 * fields. doLoad reads those settings and runs checks in a fixed order: switch, country lists,
 * required installed package, start delay, interval and daily cap. Only when every check passes
 * does it set unitId2 and register with the Application. show then launches the ad. Resume and
 * destroy events of a FunAdInterstitial whose unitId matches unitId2 record one impression, then
 * close and destroy the ad. doShow unregisters the callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.absbase.ui.activity.FunAdInterstitial;
import com.mopub.volley.toolbox.Threads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class ActivityLifecycleAdLoader extends AdBase implements AdShowable, Application.ActivityLifecycleCallbacks {
    public final FunAdController.FunAdOptions config;
    /**
     * Empty until doLoad succeeds; show treats an empty value as not ready, and the lifecycle
     * callbacks match activities against it.
     */
    public String unitId2;
    /**
     * Set on the first matching resume and never cleared here, so each instance counts at most one
     * impression.
     */
    public boolean impressionRecorded;

    public Context appContext;

    public ActivityLifecycleAdLoader(Context context, FunAdController.FunAdOptions config) {
        super(config);
        this.config = config;
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        this.unitId2 = "";
        FunAdController funAdController = FunAdController.INSTANCE;
        String placementId = config != null ? config.placementId : null;
        // Writes a static field, so every new instance replaces the settings seen by all
        // instances; the cast requires the registry to return AdSettings2.
        FunAdController.config = (AdSettingsParser.AdSettings2) AbTestManager.registry.get(FunAdController.moduleId,
                AdSettingsParser.class);
        // Also static; null when no options were passed.
        FunAdController.fallbackValue = placementId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Other activities, and interstitials showing a different unit, are ignored.
        if (activity instanceof FunAdInterstitial) {
            FunAdInterstitial interstitialActivity = (FunAdInterstitial) activity;
            if (Objects.equals(interstitialActivity.unitId, this.unitId2)) {
                // onClosed is reported before destroy2 tears the ad down.
                onClosed();
                destroy2();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof FunAdInterstitial) {
            FunAdInterstitial funAdInterstitial = (FunAdInterstitial) activity;
            if (Objects.equals(funAdInterstitial.unitId, this.unitId2)) {
                // A later resume of the same interstitial, for example after returning from the
                // background, still calls show2 but is not counted again.
                if (!this.impressionRecorded) {
                    this.impressionRecorded = true;
                    FunAdController funAdController = FunAdController.INSTANCE;
                    long currentTimeMillis = System.currentTimeMillis();
                    PrefsManager prefsManager = PrefsManager.INSTANCE;
                    prefsManager.openProxyFromApp("PrefCommon", 0).edit().putLong(FunAdController.timeKey, currentTimeMillis).apply();
                    // The stored count is the current daily count plus one; with 2 already shown,
                    // 3 is written.
                    int dailyCount = funAdController.getDailyCount() + 1;
                    prefsManager.openProxyFromApp("PrefCommon", 0).edit().putInt(FunAdController.countKey, dailyCount).apply();
                    // The array holds four key/value pairs in order: user type, buyer, ad URL and
                    // the daily count.
                    String[] params = new String[8];
                    AttributionRegistry registry = AttributionRegistry.DEFAULT;
                    AttributionRegistry store = AttributionRegistry.INSTANCE;
                    params[0] = "usertype";
                    params[1] = String.valueOf(store.getUserType());
                    params[2] = "buyuser";
                    String buyer = store.buyer;
                    // A null buyer is logged as "unknown" and a null URL (below) as "null_url", so
                    // no value in the event is null.
                    params[3] = buyer == null ? "unknown" : buyer;
                    params[4] = "url";
                    String url = funAdController.getAdUnitId();
                    params[5] = url == null ? "null_url" : url;
                    params[6] = "showcount";
                    params[7] = String.valueOf(funAdController.getDailyCount());
                    EventLogger.logEvent("ad", "funad_show", params);
                }
                show2();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public int getAdType() {
        return 131;
    }

    @Override
    public void doLoad() {
        FunAdController funAdController = FunAdController.INSTANCE;
        String adUnitId = funAdController.getAdUnitId();
        // A null or empty ad unit fails at once, before any setting is read.
        if (adUnitId == null || adUnitId.length() == 0) {
            onLoadFailed("url is null");
            return;
        }
        String[] supportedCountries = AdSettingsParser.AdSettings2.DEFAULT_SCOPES;
        String[] unsupportedCountries = AdSettingsParser.AdSettings2.NO_SCOPES;
        AdSettingsParser.AdSettings2 adSettings = FunAdController.config;
        long intervalMillis;
        long delayMillis;
        int maxCount;
        boolean switchEnabled;
        boolean messengerRequired;
        // Without settings the switch stays false, so loading always fails with "not switch"; the
        // other defaults (5 minutes, 5 per day, no delay) then go unused.
        if (adSettings != null) {
            switchEnabled = adSettings.switchEnabled;
            messengerRequired = adSettings.closeMessageEnabled;
            supportedCountries = adSettings.scopes;
            unsupportedCountries = adSettings.negativeScopes;
            intervalMillis = adSettings.intervalMillis;
            delayMillis = adSettings.delayMillis;
            maxCount = adSettings.count;
        } else {
            intervalMillis = 300000L;
            maxCount = 5;
            delayMillis = 0L;
            messengerRequired = false;
            switchEnabled = false;
        }
        ResultPair resultPair = null;
        // Each check below sets resultPair only while it is still null, so the first failing check
        // supplies the reason.
        if (!switchEnabled) {
            resultPair = new ResultPair(false, "not switch");
        } else {
            ValueResolver valueResolver = ValueResolver.INSTANCE;
            String country = ValueResolver.resolveValue();
            if (country != null) {
                Locale locale = Locale.ENGLISH;
                // Locale.ENGLISH keeps the lowercasing independent of the device locale; a Turkish
                // locale, for example, would map "I" to a dotless i.
                String lowerCountry = country.toLowerCase(locale);
                // The negative list is consulted before the positive one, so a true result there
                // rejects the country even if the positive list would accept it.
                if (Threads.ทห(unsupportedCountries, lowerCountry)) {
                    resultPair = new ResultPair(false, "unsupport country: " + lowerCountry);
                } else if (Threads.ทห(supportedCountries, lowerCountry)) {
                    // This check runs only when closeMessageEnabled is set; an empty
                    // excludedPackages list then always yields "no messenger".
                    if (messengerRequired) {
                        // At least one of the listed packages has to be installed
                        boolean messengerInstalled = false;
                        // Stops at the first listed package found installed. The installed-package
                        // list is fetched again for each candidate.
                        for (String packageName : FunAdController.excludedPackages) {
                            Context context = AppEnvironment.appContext;
                            // Throws out of doLoad if no application context has been stored.
                            Objects.requireNonNull(context);
                            IntentLauncher2 intentLauncher2 = IntentLauncher2.INSTANCE;
                            boolean installed = false;
                            // Null or empty names are skipped and count as not installed.
                            if (packageName != null && !TextUtils.isEmpty(packageName)) {
                                PackageManager packageManager = context.getPackageManager();
                                List<PackageInfo> installedPackages;
                                try {
                                    installedPackages = packageManager.getInstalledPackages(0);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                    installedPackages = null;
                                }
                                if (installedPackages == null) {
                                    installedPackages = new ArrayList<>();
                                }
                                Iterator<PackageInfo> it = installedPackages.iterator();
                                while (it.hasNext()) {
                                    if (Objects.equals(packageName, it.next().packageName)) {
                                        installed = true;
                                        break;
                                    }
                                }
                            }
                            if (installed) {
                                messengerInstalled = true;
                                break;
                            }
                        }
                        if (!messengerInstalled) {
                            resultPair = new ResultPair(false, "no messenger");
                        }
                    }
                    if (resultPair == null) {
                        // A delay of zero or less disables this check.
                        if (delayMillis > 0 && !AppInstallTracker.isSessionLongerThan(delayMillis)) {
                            resultPair = new ResultPair(false, "in delay");
                        } else if (intervalMillis > 0 && System.currentTimeMillis() - funAdController.getLastShownTime() <= intervalMillis) {
                            resultPair = new ResultPair(false, "in interval");
                        } else {
                            int dailyCount = funAdController.getDailyCount();
                            // A maxCount below 1 means no cap. With a cap of 5, a count of 4
                            // passes and a count of 5 gives "max count".
                            if (1 > maxCount || dailyCount < maxCount) {
                                resultPair = new ResultPair(true, "");
                            } else {
                                resultPair = new ResultPair(false, "max count");
                            }
                        }
                    }
                } else {
                    resultPair = new ResultPair(false, "unsupport country: " + lowerCountry);
                }
            } else {
                resultPair = new ResultPair(false, "no country");
            }
        }
        ResultPair result = resultPair;
        if (!((Boolean) result.first).booleanValue()) {
            // The failure text carries the reason, for example "unsupport: in interval".
            onLoadFailed("unsupport: " + result.second);
            return;
        }
        // Set only after every check passes, which makes show possible.
        this.unitId2 = adUnitId;
        Context applicationContext = this.appContext.getApplicationContext();
        // Callbacks are registered only when the application context is an Application; otherwise
        // impressions and closes are never observed.
        Application application = applicationContext instanceof Application ? (Application) applicationContext : null;
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
        onLoaded(this);
    }

    @Override
    public void load2(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            // An empty unit id reaches the superclass as the string "null". The assignment after
            // that call then sets unitId back to the original empty or null value.
            super.load2("null");
            this.unitId = unitId;
            return;
        }
        super.load2(unitId);
    }

    @Override
    public void show() {
        // Before a successful doLoad, show only logs an error event.
        if (this.unitId2 == null || this.unitId2.length() == 0) {
            logErrorEvent("show error: no ready to show");
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    // Runs on the main thread, then hands the launch runnable and the app context
                    // to Threads.ถผถ.
                    logAction(unitId, "callshow");
                    Context context = appContext;
                    Runnable it = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AdSettingsParser.AdSettings2 settings = FunAdController.config;
                                // When eventBufferEnabled is set, the unit is opened through
                                // IntentLauncher2. Otherwise FunAdInterstitial is started with
                                // cacheAmount, which falls back to 100 when there are no settings.
                                if (settings != null ? settings.eventBufferEnabled : false) {
                                    IntentLauncher2.openUri(IntentLauncher2.INSTANCE, appContext, unitId2, null,
                                            false, 4);
                                } else {
                                    AdSettingsParser.AdSettings2 currentSettings = FunAdController.config;
                                    FunAdInterstitial.start(appContext, unitId2,
                                            currentSettings != null ? currentSettings.cacheAmount : 100);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                logErrorEvent("show error:" + e.getMessage());
                                destroy2();
                            }
                        }
                    };
                    Threads.ถผถ(context, it);
                }
            });
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        Threads.ถฦด(this, activity);
    }

    @Override
    public void doShow(Object activity) {
        // The argument is unused. Unregistering stops this instance from seeing later resume and
        // destroy events of its interstitial.
        Context app = this.appContext.getApplicationContext();
        Application application = null;
        if (app instanceof Application) {
            application = (Application) app;
        }
        Application application2 = application;
        if (application2 != null) {
            application2.unregisterActivityLifecycleCallbacks(this);
        }
    }
}
