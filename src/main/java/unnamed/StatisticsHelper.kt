/*
 * Queues analytics actions, adds device and app details to them on a background thread, and passes
 * them to a StatisticsUploader. enqueueAction copies the parameters and stamps the time. It wraps
 * them in an ActionEntry and posts it as message 1 to the ft_statistics thread. There,
 * handleMessage adds the IDs, version data and first install time, caching the IDs and install
 * time in private fields. It then forwards the entry as message 2 to the uploader's handler.
 * context and appKey must be set before enqueueAction runs.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.provider.Settings

object StatisticsHelper : Handler.Callback {
    lateinit var context: Context

    /**
     * While this is unset, track() drops events and the gaid lookup skips it.
     */
    lateinit var tracker: LogCore.Tracker2
    lateinit var appKey: String

    private var androidId:String? = null
    private var gaid:String? = null
    private var firstInstallTime:Long? = null
    /**
     * Started in init before the Handler is built, because the Handler needs this thread's looper.
     */
    private val handlerThread = HandlerThread("ft_statistics")
    private val handler :Handler

    init {
        handlerThread.start()
        handler = Handler(handlerThread.looper,this)
    }
    private val dispatcher = StatisticsUploader();

    fun track(event: String,vararg attributes: String) {
        if(::tracker.isInitialized)
            tracker.send(event,*attributes)
    }

    /**
     * Returns a new map in which every '.' in a key becomes '_', recursing only into HashMap
     * values: {"a.b": {"c.d": 1}} becomes {"a_b": {"c_d": 1}}. If both "a.b" and "a_b" exist,
     * whichever is iterated last keeps the key.
     */
    fun sanitizeKeys(params:HashMap<String,Any?>) : HashMap<String,Any?> {
        val p = HashMap<String, Any?>()
        for((k,v) in params) {
            var key = k
            var `val` = v
            if(k.contains('.')) {
                key = k.replace('.','_')
            }
            if(v is HashMap<*,*>) {
                `val` = sanitizeKeys(`val` as HashMap<String, Any?>)
            }
            p[key] = `val`
        }
        return p;
    }

    fun enqueueAction(context:Context, actionId:Int, parameters:HashMap<String,Any?>, immediate:Boolean = false) {
        // In debug mode codes are shifted by 10000, so action 3 is sent as 10003.
        val actionCode = if(debugMode) (10000+actionId) else actionId
        val _parameters = sanitizeKeys(parameters)
        // This is added after sanitizing, so it overwrites any caller value under the same key.
        _parameters["triggerTimeMillis"] = System.currentTimeMillis().toLong()

        // Fails before anything is queued when appKey is unset or empty.
        if(!::appKey.isInitialized || appKey.isEmpty())
            throw IllegalStateException("no init")
        val appKey = appKey
        val packageName = this.context.packageName
        var versionName: String
        try {
            val packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0)
            // getting the version name
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            versionName = ""
        }

        val versionCode =
            this.context.packageManager.getPackageInfo(this.context.packageName, 0).versionCode

        val data = ActionEntry(appKey, packageName, versionName, versionCode, actionCode).apply {
            this.immediate = immediate
        }

        data.entries.add(_parameters)

        Message.obtain(handler,1,data).sendToTarget()
    }

    override fun handleMessage(msg: Message?): Boolean {
        // A null message counts as unhandled; any other message returns true, whatever its what.
        if (msg == null)
            return false
        when(msg.what) {
            1 -> { //enqueue
                val data = msg.obj as ActionEntry

                for (e in data.entries) {
                    var gaid = StatisticsHelper.gaid
                    // The lookup tries the cache, then tracker, then AdvertisingIdClient through
                    // reflection, which swallows any error. Only a found ID is cached, so a
                    // missing ID is sent as "unknown" and tried again for the next entry.
                    if (gaid == null) {
                        if (::tracker.isInitialized) {
                            gaid = tracker.getGaid(context)
                        }
                        if (gaid == null) {
                            //try to obtain
                            try {
                                val info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient").getDeclaredMethod("getAdvertisingIdInfo", Context::class.java).invoke(null, AppEnvironment.appContext!!)
                                gaid = info.javaClass.getDeclaredMethod("getId").invoke(info) as? String
                            } catch (ignore: Exception) {
                            }
                        }

                        if(gaid != null)
                            StatisticsHelper.gaid = gaid
                    }
                    if(gaid == null)
                        gaid = "unknown"
                    e["gaid"] = gaid
                    var androidId = StatisticsHelper.androidId
                    // Read from Settings.System; as with gaid, a null result is not cached and is
                    // sent as "unknown".
                    if(androidId == null) {
                        try {
                            androidId =
                                Settings.System.getString(context.contentResolver, "android_id")
                        } catch (ignore: Exception) {
                            ignore.printStackTrace()
                        }
                        if(androidId != null)
                            StatisticsHelper.androidId = androidId
                    }
                    if(androidId == null)
                        androidId = "unknown"
                    e["aid"] = androidId
                    e["packageName"] = context.packageName
                    e["versionCode"] = context.packageManager.getPackageInfo(context.packageName,0).versionCode
                    e["versionName"] = try {
                        context.packageManager.getPackageInfo(context.packageName,0).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        ""
                    }
                    e["sdkVersion"] = "1.3-SNAPSHOT"

                    var firstInstall = firstInstallTime

                    // look up the stored first install time, starting from version 1
                    if(firstInstall == null) {
                        val totalVersions = AppEnvironment.versionCode
                        if(totalVersions >= 1) {
                            // Reads APP_FIRST_INSTALL_1 up to APP_FIRST_INSTALL_<versionCode> and
                            // keeps the first stored value. With versionCode 5 and only keys 3 and
                            // 5 set, version 3's time is used. If none is stored, the field is
                            // left out.
                            for (v in 1..(totalVersions)) {
                                val currentVersionKey = "APP_FIRST_INSTALL_${v}"
                                val p = PrefsManager.openProxyFromApp("PrefCommon",0)
                                val installTime = p.getLong(currentVersionKey, -1)
                                if(installTime != -1L) {
                                    firstInstallTime = installTime
                                    firstInstall = installTime
                                    break
                                }
                                if(v == totalVersions) {
                                    break
                                }
                            }
                        }
                    }

                    if(firstInstall != null) {
                        e["firstInstallTime"] = firstInstall.toLong()
                    }
                }

                if(SdkGlobals.initialized) {
                    data.toString()
                }

                // The entry goes on to the uploader's thread as message 2.
                Message.obtain(dispatcher.handler,2,data).sendToTarget()
            }
        }
        return true;
    }

    /**
     * Once registered with an Application, this logs action 3 with the activity's class name when
     * DateUtils.isSameDay says the stored time and now fall on different days. The other callbacks
     * do nothing.
     */
    val activityCallbacks = object:Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            if(activity == null)
                return
            val date = System.currentTimeMillis()
            val lastDate = PrefsManager.openProxyFromApp("PrefCommon",Context.MODE_PRIVATE)!!
                .getLong("APP_D_F_O_T_qweqwesd", -1)

            if(!DateUtils.isSameDay(lastDate,date)) {
                // The new time is stored before enqueueing, so a later activity on the same day
                // does not log again.
                PrefsManager.openProxyFromApp("PrefCommon",Context.MODE_PRIVATE)!!
                    .edit().putLong("APP_D_F_O_T_qweqwesd",date).apply()
                StatisticsHelper.enqueueAction(context, 3, hashMapOf(
                    "activity" to activity.localClassName
                ))
            }
        }

        override fun onActivityStarted(activity: Activity?) {
        }

        override fun onActivityResumed(activity: Activity?) {
        }

        override fun onActivityPaused(activity: Activity?) {
        }

        override fun onActivityStopped(activity: Activity?) {
        }

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

    }

    fun setUploadInterval(propose: ReportType?) {
        // Any non-null value sets the interval to 0 ms, while null leaves it unchanged; message 1
        // is posted either way.
        val p = if(propose != null) 0 else null
        if(p != null)
            dispatcher.interval = p*1000L;

        Message.obtain(dispatcher.handler,1).sendToTarget()
    }

    /**
     * This is read on each enqueueAction call, so a change affects only later actions.
     */
    var debugMode = false
}
