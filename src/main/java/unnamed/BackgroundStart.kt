/*
 * Wires up the process's background services in one pass. A guard flag lets only the first call
 * through, and crash handling goes in first. Then come the analytics registrations and sinks, the
 * statistics uploader, remote config, attribution, clock monitoring and the job service.
 * BackgroundStart holds the guard, the crash-handler chain and the install-time lookup.
 * AnalyticsEventSink carries EventLogger events into AnalyticsSdk, and EventLoggerTracker carries
 * the statistics layer's own reports back into EventLogger, so both routes end in the analytics
 * services.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.android.absbase.receiver.TimeChangedReceiver
import com.android.absbase.service.JobAssignmentService
import com.android.billing.compat.BillingManager
import com.kochava.base.Tracker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the parts of the app that run in the background and that nothing else starts: crash
 * handling, analytics (and EventLogger's way into it), the statistics uploader, the remote config
 * defaults, install attribution, the automatic-time watch and the periodic job service. Called from App.onCreate, once per process; later calls do nothing.
 */
fun startBackgroundParts(app: Application) {
    // compareAndSet flips the flag for the first caller only, even across threads; every other
    // call returns here.
    if (!BackgroundStart.started.compareAndSet(false, true)) return
    val debug = AppEnvironment.isDebuggable

    // Installed before everything else, so a crash during the later setup already reaches the log
    // writer.
    BackgroundStart.installCrashHandlers(app)

    // Analytics: every event EventLogger records reaches the registered analytics services.
    AnalyticsSdk.register(app, FirebaseAnalyticsTracker(AnalyticsSdk.AbstractProxy.ProxyOptions(debug)))
    // Flurry and Umeng take their keys from the options' name (the project holds no real key, so a
    // placeholder) and set up push from the push options.
    AnalyticsSdk.register(app, FlurryAnalyticsProvider(AnalyticsSdk.AbstractProxy.ProxyOptions(debug).apply { name = "YOUR_FLURRY_API_KEY"; pushOptions = PushManager.Proxy.ProxyOptions() }))
    AnalyticsSdk.register(app, UmengAnalyticsProxy(UmengAnalyticsProxy.UmengOptions(debug).apply { name = "YOUR_UMENG_APP_KEY"; pushOptions = PushManager.Proxy.ProxyOptions() }))
    // Billing's events (billing_start_trial, billing_paid) go out through the app's tracker.
    BillingManager.analyticsTracker = AnalyticsTracker.INSTANCE
    EventLogger.addSink(AnalyticsEventSink)

    // Statistics: queued actions are stored and uploaded in rounds; the daily open is one of them.
    StatisticsHelper.context = app
    StatisticsHelper.appKey = app.packageName
    StatisticsHelper.tracker = EventLoggerTracker
    StatisticsHelper.debugMode = debug
    app.registerActivityLifecycleCallbacks(StatisticsHelper.activityCallbacks)
    StatisticsHelper.setUploadInterval(null)

    // Remote config: the code's defaults hold until fetched values (none here) replace them.
    EventTracker.config.setDefaults(EventTracker.defaults)
    EventTracker.config.fetch(EventTracker, debug)
    EventTracker.config.fetchAndActivate()

    // Attribution: what an earlier run learned is read back, and Kochava reports new attribution.
    AttributionHandler.installTime = BackgroundStart.firstInstallTime(app)
    // With no saved entry under that key the replay is skipped.
    PrefsManager.openProxyFromApp("PrefCommon", 0).getString("ko_attribution", null)?.let {
        AttributionHandler.processAttribution(it, true)
    }
    Tracker.configure(Tracker.Configuration(app).setAttributionUpdateListener(AttributionHandler))

    // Whether the device clock can be trusted, now and whenever the time is changed.
    AutoTimeMonitor.checkAutoTime()
    // checkAutoTime runs first, so the clock state is known before any change arrives; the
    // registered receiver is kept on AutoTimeMonitor.
    AutoTimeMonitor.timeChangedReceiver = TimeChangedReceiver(AutoTimeMonitor.receiver).register(app)

    // The periodic jobs' alarm loop.
    JobAssignmentService.startService(app)
}

object BackgroundStart {
    /** Set by the first start of the process. */
    @JvmField
    val started = AtomicBoolean(false)

    /**
     * The app's crash handling sits in front of the platform's crash handler: CrashHandler2 writes
     * a crash log and hands the crash on to it, GmsCrashHandler lets ignorable Play Services errors
     * pass. With no platform handler to hand on to (a plain JVM) neither is installed, since
     * CrashHandler2 would then end the process on any thread's crash.
     */
    fun installCrashHandlers(context: Context) {
        val current = Thread.getDefaultUncaughtExceptionHandler() ?: return
        // A handler of either type already in place means the chain is set up, and wrapping again
        // would put the log writer in front of itself or of the listener handler.
        if (current is CrashHandler2 || current is ListenerExceptionHandler) return
        val logWriter = CrashHandler2.getInstance(context)
        // The previous handler is set before the log writer becomes the default, so a crash in
        // between still has somewhere to go.
        logWriter.previousHandler = current
        Thread.setDefaultUncaughtExceptionHandler(logWriter)
        GmsCrashHandler().register()
    }

    /** When the app was first installed; now when the package manager cannot say. */
    fun firstInstallTime(context: Context): Long = try {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: Exception) {
        // A failed lookup dates the install to this start.
        System.currentTimeMillis()
    }
}

/**
 * EventLogger's sink into the analytics layer: each event goes out as an AnalyticsSdk event of
 * the same name, its pairs as attributes and its group label (if any) under "group".
 */
object AnalyticsEventSink : EventLogger.Sink {
    override fun onEvent(event: EventLogger.Event) {
        val record = AnalyticsSdk.EventRecord(event.name)
        // An event with no group and no pairs is sent without an attribute map.
        if (event.group != null || event.params.isNotEmpty()) {
            // This is a copy, so adding the group leaves the event's params untouched. The pairs
            // keep their order, and a pair already keyed "group" is overwritten by the label: for
            // example, pairs {group=a} with label b send group=b.
            val attributes = LinkedHashMap(event.params)
            event.group?.let { attributes["group"] = it }
            record.attributes = attributes
        }
        record.send()
    }
}

/** The statistics layer reports its own results (e.g. upload outcomes) as EventLogger events. */
object EventLoggerTracker : LogCore.Tracker2 {
    override fun send(event: String, vararg attributes: String) {
        // The spread passes the attributes to logEvent as separate arguments, not as one array.
        EventLogger.logEvent(event, *attributes)
    }

    /**
     * No advertising ID is supplied to the statistics layer.
     */
    override fun getGaid(context: Context): String? = null
}
