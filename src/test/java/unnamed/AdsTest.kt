/*
 * Drives the ad layer from start to finish inside Robolectric. Each test rebuilds the static state
 * a new process would have and starts the ad setup on a blank activity. It then takes a placement
 * through request, fill, show and release, idling the main looper so that posted callbacks run.
 * Fill comes from StandInFill, whose noFill set lets a test refuse one unit and watch the next
 * network in the unit's priority order take over. Shows are observed through AdEventBus, the
 * AdManager cache, the activities that were started and the counters in the inappad preferences.
 * The later tests check a scene's daily cap, its show interval and a daily count that starts again
 * each day.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.ads.AdActivity
import com.obmeren.pdf.ad.`BaseStrategyAd$loadAd$3`
import com.obmeren.pdf.ad.FlowAdView
import com.obmeren.pdf.ad.NativeAdWrapper
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.preference.PreferenceManager
import com.obmeren.pdf.ui.MainActivity2
import pdf.document.scanner.R
import standin.StandInFill
import com.obmeren.pdf.ui.MainScreensSupport.waitUntil

/**
 * The ad layer: a placement requests, the network stand-in fills, the ad shows in its view; then
 * the rules the layer holds (the networks' priority order, the daily cap and the show interval of
 * a scene).
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity

    /** The AdMob sample units of the built-in order (res/raw/ad_priority.json). */
    private val admobNative = "ca-app-pub-3940256099942544/2247696110"

    /** Statics outlive one test in Robolectric's sandbox: each test starts as a new process. */
    @Before
    fun newProcess() {
        // Storage is shut and PrefsManager's flags and proxy cache are cleared before anything
        // reads preferences again, so counters from an earlier test do not carry over.
        MMKV.onExit()
        PrefsManager.initialized = false
        PrefsManager.proxyCache.clear()
        PrefsManager.defaultProxy = null
        AppEnvironment.appContext = null
        // attachBaseContext is protected on ContextWrapper, so it is reached by reflection. This
        // runs App's own attach step on a new App instance, using the test application's base
        // context.
        val attach = ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
        attach.isAccessible = true
        attach.invoke(App(), (app as ContextWrapper).baseContext)
        // This test's Application is the one that tracks the resumed activity.
        AppEnvironment.appContext = null
        AppEnvironment.init(app)
        // Cached ads, registered creators and the provider are emptied so that startAds below
        // registers everything again; the registry test counts on getting exactly one list.
        AdManager.instance.cache.objects.clear()
        AdRequestBuilder.creatorRegistry.typeSegments.clear()
        AdRequestBuilder.creatorRegistry.adCreatorByType.clear()
        AdProviderRegistry.provider = null
        StandInFill.noFill.clear()

        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        startAds(app)
        // Runs whatever startAds posted to the main looper before any test begins.
        idle()
    }

    /**
     * Runs the tasks queued on the main looper. Tests call it after every load, show or close so
     * that callbacks have landed before the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The edit screen's banner place: a FlowAdView and its close button in a ConstraintLayout. */
    private fun bannerPlace(): ConstraintLayout {
        val place = ConstraintLayout(activity)
        val flow = FlowAdView(activity).apply { id = R.id.native_ad_view }
        place.addView(flow, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val close = View(activity).apply { id = R.id.native_ad_close_view }
        // The close button is added with no constraints; the end and bottom constraints checked
        // later must come from the wrapper.
        place.addView(close, ConstraintLayout.LayoutParams(40, 40))
        // The place starts GONE, so finding it VISIBLE later shows that the wrapper revealed it
        // after a fill.
        place.visibility = View.GONE
        activity.setContentView(place)
        return place
    }

    /**
     * Returns null when no view in the tree has that id.
     */
    private fun textIn(root: View, id: Int): String? = root.findViewById<TextView?>(id)?.text?.toString()

    @Test
    fun editBannerRequestsFillsAndShowsItsAd() {
        val shown = mutableListOf<Int>()
        // The observer records the type of every ad shown, so the test can check that exactly one
        // show happened and which type it was.
        AdEventBus.addObserver(object : AdEventBus.Observer {
            override fun onShow(ad: AdBase) {
                shown += ad.adType
            }
        })
        val place = bannerPlace()
        val banner = NativeAdWrapper(place, "editbanner", "edit_banner", "ad8").apply {
            layoutId = R.layout.layout_banner_small_inapp
            animated = true
            showAnimId = 0
            // BOTTOM or END is the gravity the wrapper uses to place the close button, which is
            // checked through the constraints below.
            gravity = Gravity.BOTTOM or Gravity.END
            loadAd(true)
        }
        idle()

        // The first network of ad8's order (AdMob native) filled, and the ad is in the place.
        assertEquals(View.VISIBLE, place.visibility)
        val flow = place.findViewById<FlowAdView>(R.id.native_ad_view)
        assertEquals(1, flow.childCount)
        assertEquals(StandInFill.HEADLINE, textIn(flow, R.id.title))
        assertEquals(StandInFill.BODY, textIn(flow, R.id.body))
        assertNotNull(flow.findViewById<ImageView>(R.id.icon_view).drawable)
        // Exactly one show event was posted, and it carries the filled ad's type.
        assertEquals(listOf(23), shown)
        // The close button sits at the banner's bottom end corner.
        val closeParams = place.findViewById<View>(R.id.native_ad_close_view).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(flow.id, closeParams.endToEnd)
        assertEquals(flow.id, closeParams.bottomToBottom)

        // Leaving the screen releases the ad.
        banner.release()
        assertEquals(View.GONE, place.visibility)
        // Release must drop every cached ad for unit ad8; keys starting with request_ are left out
        // of the check, so request records may remain.
        assertTrue(AdManager.instance.cache.objects.keys.none { !it.startsWith("request_") && it.contains("ad8") })
    }

    @Test
    fun aNetworkWithNoFillGivesWayToTheNextInTheUnitsOrder() {
        // Marking the first network's unit id as no-fill makes its request come back empty, so the
        // loader has to move on.
        StandInFill.noFill.add(admobNative)
        val place = bannerPlace()
        NativeAdWrapper(place, "editbanner", "edit_banner", "ad8").apply { loadAd(true) }
        idle()

        // AdMob (priority 1) had no fill; AppLovin's native ad (priority 2) came next and shows.
        val flow = place.findViewById<FlowAdView>(R.id.native_ad_view)
        assertEquals(View.VISIBLE, place.visibility)
        // single also fails unless exactly one such key exists, so the network that had no fill
        // left no cached ad behind.
        val key = AdManager.instance.cache.objects.keys.single { !it.startsWith("request_") && it.contains("ad8") }
        assertEquals(42, AdManager.instance.getAd(key)!!.adType)
        assertEquals(StandInFill.HEADLINE, textIn(flow, R.id.title))
    }

    @Test
    fun anAdColonyBannerUnitLoadsAndShowsItsAd() {
        // Replacing ad8's order with one entry of type 70 at priority 1 leaves that network as the
        // unit's only choice.
        AdsStart.priorityLoader!!.parseResponse("""{"ad8":[{"type":70,"id":"vz_banner","priority":1}]}""", false)
        val place = bannerPlace()
        // There is no idle here because the fill arrives from another thread; the next line polls
        // with waitUntil instead.
        NativeAdWrapper(place, "editbanner", "edit_banner", "ad8").apply { loadAd(true) }

        // AdColony requests on its own thread; the fill comes back on the main one.
        waitUntil { place.visibility == View.VISIBLE }
        val key = AdManager.instance.cache.objects.keys.single { !it.startsWith("request_") && it.contains("ad8") }
        assertEquals(70, AdManager.instance.getAd(key)!!.adType)
        val banner = place.findViewById<FlowAdView>(R.id.native_ad_view).getChildAt(0)
        // This banner layout keeps the headline in the second child of its root group.
        assertEquals(StandInFill.HEADLINE, (banner as ViewGroup).getChildAt(1).let { (it as TextView).text })
    }

    @Test
    fun theConfiguredNetworksAreRegisteredAndPickedAsTheUnitsOrderSays() {
        // Each network of AnalyticsTracker's configuration is registered under its key.
        val registry = AdRequestBuilder.creatorRegistry
        // The expected list fixes the creators' registration order by SDK name, so any reordering
        // or new entry fails here.
        assertEquals(listOf("a1", "a2", "a7", "a5", "a4", "a14", "a10", "a16", "a13", "a3", "a9", "a11", "a6"), registry.creators!!.map { it.getSdkName() })
        assertEquals(InMobiSdkHelper.adProvider, registry.adCreatorByType[142])

        // A unit whose order puts InMobi's interstitial before AdMob's takes InMobi's ad.
        AdsStart.priorityLoader!!.parseResponse(
            """{"adx":[{"type":21,"id":"ca-app-pub-3940256099942544/1033173712","priority":2},""" +
                """{"type":142,"id":"1234","priority":1}]}""", false
        )
        val scene = InAppAdController("test", false)
        scene.loadAd("adx", null)
        idle()
        // The entry with priority 1 wins even though it is listed second in the array, so the
        // order comes from the priority numbers, not from the array's position.
        assertEquals(142, AdManager.instance.getAd(scene.adId)!!.adType)
    }

    @Test
    fun withItsRulesLeavingSettingsShowsTheBackScanInterstitial() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("preferences_start_with_camera", false).commit()
        val main = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        idle()
        // The scene's rules, as the ad-strategy server gives them.
        BackScanPlacement.INSTANCE = backScan(showIntervalMinutes = 0, maxShowCount = 10)
        // The scene is installed before navigating, with no interval and ten shows allowed, so
        // neither rule blocks the show when Settings is left.
        main.findViewById<View>(R.id.top_menu_settings).performClick()
        idle()
        assertTrue(main.supportFragmentManager.fragments.last() is SettingsFragment)

        // Back on Settings: the back-scan interstitial (unit ad7) opens on the network's screen.
        main.onBackPressed()
        idle()
        // generateSequence takes started activities until the shadow returns null, because the
        // interstitial need not be the first activity started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), AdActivity::class.java.name in started)
    }

    @Test
    fun saveSuccessInterstitialShowsAndIsCounted() {
        val scene = InAppAdController("save_success", false)
        scene.loadAd("ad4", AdStatsListener("adsavesuccess"))
        idle()
        // Being ready right after the idle shows that the fill came back on the main looper.
        assertTrue(AdManager.instance.isReady(scene.adId))

        var closed = false
        // The Runnable only sets a flag, so the test can check afterwards that closing the ad ran
        // it.
        assertTrue(scene.showAd(activity, Runnable { closed = true }, false))
        idle()
        // The interstitial opens on the network's full-screen screen, and its show is counted.
        val screen = shadowOf(app).nextStartedActivity
        assertEquals(AdActivity::class.java.name, screen.component!!.className)
        // Building the ad screen from the started intent takes it through its lifecycle before the
        // counters are read.
        val adScreen = Robolectric.buildActivity(AdActivity::class.java, screen).setup()
        val prefs = PrefsManager.openProxyFromApp("inappad", 0)
        // Both counters are 1: one key is shared by all scenes, and the same key with the scene
        // name appended is kept for this scene; the long beside them holds a show time above zero.
        assertEquals(1, prefs.getInt("iaasc_fdkef", 0))
        assertEquals(1, prefs.getInt("iaasc_fdkef" + "save_success", 0))
        assertTrue(prefs.getLong("iaapst_kekf", 0L) > 0L)

        // Closing the ad runs the screen's callback.
        adScreen.pause().stop().destroy()
        idle()
        assertTrue(closed)
    }

    /** A scene with its remote rules set: on, no start delays, and the given show rules. */
    private fun backScan(showIntervalMinutes: Int, maxShowCount: Int): BackScanPlacement =
        BackScanPlacement().apply {
            // With zero load and update intervals, only showIntervalMinutes and maxShowCount can
            // hold back a load, which lets the tests below change one rule at a time.
            jsonObjectConverter = JsonArrayConverter.JsonObjectConverter().apply {
                enabledSwitch = 1
                loadIntervalMinutes = 0
                updateIntervalMinutes = 0
                this.showIntervalMinutes = showIntervalMinutes
                this.maxShowCount = maxShowCount
            }
        }

    /**
     * Counts onRequest calls, meaning requests actually sent; a load that the scene's rules block
     * leaves the count as it is.
     */
    private class Requests : AdListener3 {
        var count = 0
        override fun onRequest() {
            count++
        }
    }

    /** Loads through the scene's rules, shows the ad and closes it. */
    private fun loadShowAndClose(placement: BackScanPlacement, requests: Requests) {
        placement.loadAd(requests, false, `BaseStrategyAd$loadAd$3`(placement))
        idle()
        assertTrue(placement.isReady())
        placement.tryShowAd(activity, null)
        idle()
        val screen = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(AdActivity::class.java, screen).setup().pause().stop().destroy()
        idle()
        // Once closed, the placement holds no ready ad, so a later load has to go back to the
        // network and count a request.
        assertFalse(placement.isReady())
    }

    @Test
    fun aSceneStopsLoadingOnceItsDailyCapIsReached() {
        val placement = backScan(showIntervalMinutes = 0, maxShowCount = 1)
        val requests = Requests()
        loadShowAndClose(placement, requests)
        assertEquals(1, requests.count)
        // The per-scene show count is kept under this prefix followed by the scene name backscan.
        assertEquals(1, PrefsManager.openProxyFromApp("inappad", 0).getInt("spk_mcid_dkfe" + "backscan", 0))

        // The cap of one show is used up: the next load sends no request.
        assertNull(placement.loadAd(requests, false, `BaseStrategyAd$loadAd$3`(placement)))
        idle()
        // With maxShowCount 1 and one show recorded, loadAd returns null without calling
        // onRequest, so the count stays at 1.
        assertEquals(1, requests.count)
    }

    @Test
    fun aSceneWaitsItsShowIntervalBeforeTheNextLoad() {
        val placement = backScan(showIntervalMinutes = 30, maxShowCount = 10)
        val requests = Requests()
        loadShowAndClose(placement, requests)

        // Within 30 minutes of the show, no new request goes out.
        placement.loadAd(requests, false, `BaseStrategyAd$loadAd$3`(placement))
        idle()
        // The show happened moments ago, inside the 30-minute interval, so the count is still 1.
        assertEquals(1, requests.count)

        // Once the interval has passed (the last show 31 minutes ago), the scene loads again.
        placement.lastTimeShow = System.currentTimeMillis() - 31 * 60_000L
        // The last show is moved back 31 × 60,000 = 1,860,000 ms, which is past the 30 × 60,000 =
        // 1,800,000 ms interval, so this load sends the second request.
        placement.loadAd(requests, false, `BaseStrategyAd$loadAd$3`(placement))
        idle()
        assertEquals(2, requests.count)
    }

    @Test
    fun theOwnAdModulesDailyCountStartsAgainOnANewDay() {
        val prefs = PrefsManager.openProxyFromApp("PrefCommon", 0)
        // One day in milliseconds: 24 × 60 × 60,000 = 86,400,000.
        val day = 24 * 60 * 60_000L
        prefs.edit().putLong(FunAdController.timeKey, System.currentTimeMillis()).putInt(FunAdController.countKey, 4).apply()
        // A stored time of now means the count belongs to today and is returned unchanged.
        assertEquals(4, FunAdController.INSTANCE.dailyCount)

        // The last show was yesterday: the count is back to 0, and stored so.
        prefs.edit().putLong(FunAdController.timeKey, System.currentTimeMillis() - day).apply()
        // Reading dailyCount with a time one day old returns 0 and also writes 0 back, which the
        // next line reads from storage.
        assertEquals(0, FunAdController.INSTANCE.dailyCount)
        // A default of -1 shows that a 0 was actually stored, rather than the key being missing.
        assertEquals(0, prefs.getInt(FunAdController.countKey, -1))
    }
}
