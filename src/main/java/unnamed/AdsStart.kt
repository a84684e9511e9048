/*
 * Starts the ad layer in a fixed order: registerNetworks fills AdRequestBuilder's creator registry
 * from the third-party config, startPriorityLoader makes the network-order loader the registry's
 * provider, and startAppOpenAd loads the app-open ad and watches activity starts to show it on a
 * return from the background. The loader and the controller have private setters, so only these
 * methods replace them.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import pdf.document.scanner.R

/**
 * The ad layer's part of the app's start: registers the ad networks, loads the ad-network order
 * of each unit (PriorityAdLoader) and starts the app-open ad. App.onCreate calls [startAds] once.
 */
object AdsStart {
    /**
     * The server of the ad-network order. Empty (the default) keeps the built-in order
     * (res/raw/ad_priority.json); a run or a test may point it at this machine with the system
     * property "ads.config.host".
     */
    @JvmStatic
    var configHost: String = System.getProperty("ads.config.host", "") ?: ""

    /** The unit of the app-open ad. */
    const val APP_OPEN_UNIT = "ad0"

    @JvmStatic
    var priorityLoader: PriorityAdLoader? = null
        private set

    @JvmStatic
    var appOpenAd: InAppAdController? = null
        private set

    /**
     * Registers each network of config: its app key, the type codes it builds for each request
     * mode, the factory of each of its type codes; then starts its SDK.
     */
    @JvmStatic
    fun registerNetworks(config: ThirdPartyConfig) {
        val registry = AdRequestBuilder.creatorRegistry
        val factories = config.sdkParams ?: emptyArray()
        // The creators are set even when the config has none, so an empty array replaces any
        // earlier list.
        registry.creators = factories
        for (factory in factories) {
            // A factory that names no SDK is skipped whole: no type codes, no creator entry, no
            // initialize.
            val key = factory.getSdkName() ?: continue
            config.getThirdpartyParam(key)?.let { factory.thirdpartyName = it }
            for (mode in intArrayOf(1, 2, 3, 4, 5, 6)) {
                val types = factory.getSubTypes(mode) ?: continue
                val segment = registry.typeSegments.getOrPut(mode) { ArrayList() }
                // Each mode's segment keeps one copy of a type code, in first-registered order;
                // two networks giving type 23 for mode 1 leave one 23.
                for (type in types) if (type !in segment) segment.add(type)
            }
            // Mode 1000 yields the codes this factory builds, each mapped to it; a later factory
            // naming the same code takes its place.
            factory.getSubTypes(1000)?.forEach { registry.adCreatorByType[it] = factory }
            factory.initialize()
        }
    }

    /** Loads the order of the units' networks and makes it the provider AdManager asks. */
    @JvmStatic
    fun startPriorityLoader(host: String = configHost): PriorityAdLoader {
        val loader = PriorityAdLoader(host, AppEnvironment.packageName, "gp", R.raw.ad_priority, null)
        // The provider is set before loadData starts, so lookups reach the loader while its order
        // is still loading.
        AdProviderRegistry.provider = loader
        priorityLoader = loader
        BaseAdLoader.loadData(loader, false, 1, null)
        return loader
    }

    /**
     * The app-open ad: loaded at the start and again after each show; shown when the app comes
     * back to the front from the background.
     */
    @JvmStatic
    fun startAppOpenAd(app: Application) {
        val controller = InAppAdController("app_open", true)
        appOpenAd = controller
        controller.loadAd(APP_OPEN_UNIT, null)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var started = 0
            private var wasInBackground = false
            private var changingConfig = false

            override fun onActivityStarted(activity: Activity) {
                // started++ runs on every start, even when the rest is skipped. The first start
                // after the count fell to 0 shows an ad only if the app went to the background,
                // that stop was not a configuration change, and the activity is not an ad or
                // suggest screen.
                if (started++ == 0 && wasInBackground && !changingConfig && !AdManager.isAdOrSuggestActivity(activity)) {
                    if (AdManager.instance.isReady(controller.adId)) {
                        // After the show the runnable loads the next ad; with no ready ad a load
                        // starts now so a later return can show one.
                        controller.tryShow(activity, Runnable { controller.loadAd(APP_OPEN_UNIT, null) }, true)
                    } else {
                        controller.loadAd(APP_OPEN_UNIT, null)
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // A rotation's stop also brings started to 0 and marks the background, so this
                // flag is what keeps the restart that follows from showing an ad.
                changingConfig = activity.isChangingConfigurations
                if (--started == 0) wasInBackground = true
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}

/** Starts the ads; App.onCreate calls it once. */
fun startAds(app: Application, config: ThirdPartyConfig = AnalyticsTracker.config) {
    AdsStart.registerNetworks(config)
    AdsStart.startPriorityLoader()
    AdsStart.startAppOpenAd(app)
}
