/*
 * Receives push messages through pluggable proxies and acts on them. init stores the application
 * context, initialises a proxy, attaches a handler that forwards each message to handleMessage,
 * and files the proxy by name in proxyGroup, whose active list holds only enabled proxies. An
 * "update" message is parsed into an update configuration, saved to preferences, reloaded into the
 * update manager and may raise the update dialog; any other non-empty type is re-sent as a local
 * broadcast. Update wraps a Bundle and parses typed values from its strings.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.absbase.ui.BaseApplication
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
object PushManager {

    @JvmField
    var appContext: Context? = null

    /**
     * The group's grouped flag follows whether the app is debuggable.
     */
    @JvmField
    val proxyGroup: ProxyGroup = ProxyGroup(AppEnvironment.isDebuggable)

    @JvmStatic
    fun init(context: Context, proxy: Proxy): PushManager {
        // Until init has run, handleMessage falls back to AppEnvironment.appContext for its
        // context.
        appContext = context.applicationContext
        proxy.initialize(context.applicationContext)
        proxy.registerListener(PushMessageHandler())
        // A proxy with the same name replaces the earlier one, and the active list is rebuilt from
        // all stored proxies each time, keeping only those whose options are enabled.
        proxyGroup.proxies[proxy.name] = proxy
        proxyGroup.activeProxies = proxyGroup.proxies.values.filter { it.options.enabled }
        return this
    }

    /**
     * Returns HANDLED for any message with a non-empty type, whether or not a dialog is shown, and
     * UNHANDLED when the type is empty. Fields missing or unparsable in the message keep the
     * values of a fresh UpdateConfig.
     */
    fun handleMessage(message: Update): Int {
        val type = message.getString("type", "")
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "update")) {
                val config = UpdateConfig(null)
                config.title = message.getString(UpdateConfig.TITLE_KEY, config.title)
                config.body = message.getString(UpdateConfig.BODY_KEY, config.body)
                config.version = message.getInt(UpdateConfig.VERSION_KEY, config.version)
                config.url = message.getString(UpdateConfig.URL_KEY, config.url)
                config.packageName = message.getString(UpdateConfig.PACKAGE_NAME_KEY, config.packageName)
                config.forcibly = message.getBoolean(UpdateConfig.FORCIBLY_KEY, config.forcibly)
                config.silent = message.getBoolean(UpdateConfig.SILENT_KEY, config.silent)
                config.msgId = message.getString(UpdateConfig.MSG_ID_KEY, config.msgId)
                config.frequency = message.getInt(UpdateConfig.FREQ_KEY, config.frequency)

                config.okText = message.getString(UpdateConfig.OK_TEXT_KEY, config.okText)
                config.cancelText = message.getString(UpdateConfig.CANCEL_TEXT_KEY, config.cancelText)
                // Interval is sent in minutes
                val lastShowTime = message.getInt(UpdateConfig.SHOW_INTERVAL_KEY, -1)
                if (lastShowTime != -1) {
                    // Minutes become milliseconds as a Long, e.g. 30 gives 1,800,000; the default
                    // of -1 marks the key as absent and leaves the config's interval untouched.
                    config.showInterval = lastShowTime * 60000L
                }

                var sceneList: List<Int> = ArrayList()
                val sceneRawValue = message.getString(UpdateConfig.SCENE_KEY, "")

                if (sceneRawValue.isNotEmpty()) {
                    // Splits on commas with any surrounding spaces, e.g. " 0 , 1 " gives "0" and
                    // "1"; pieces that are not integers, such as "x" or an empty piece, are
                    // dropped by the mapNotNull below.
                    val splits = sceneRawValue.trim().split("\\s*,\\s*".toRegex()).dropLastWhile { it.isEmpty() }
                    sceneList = splits.mapNotNull {
                        try {
                            return@mapNotNull it.toInt()
                        } catch (e: Exception) {
                            return@mapNotNull null
                        }
                    }
                }

                // Scene 0 sets flag 2, scene 1 sets flag 4; no scene means flag 2 only
                if (sceneList.isEmpty()) {
                    config.scene = 2
                } else {
                    // Values other than 0 and 1 add no flag; "0,1" sets both the 2 and the 4 bit
                    // on top of whatever scene already holds.
                    for (showInterval in sceneList) {
                        if (showInterval == 0) {
                            config.scene = config.scene or 2
                            continue
                        }

                        if (showInterval == 1) {
                            config.scene = config.scene or 4
                        }
                    }
                }

                // Each field is written under a key built by UpdateConfig.keys.buildKey from its
                // message key; apply runs before loadUpdateInfo, and the checks below read
                // manager.updateInfo rather than config.
                val editor = AppUpdateManager2.createPrefsHelper().prefs.edit()
                editor.putBoolean(UpdateConfig.keys.buildKey(UpdateConfig.FORCIBLY_KEY), config.forcibly)
                val downloadUrlKey = UpdateConfig.keys.buildKey(UpdateConfig.PACKAGE_NAME_KEY)
                StringUtils3.checkAndPutString(downloadUrlKey, "key", config.packageName, "value", editor, downloadUrlKey, config.packageName)
                val bodyTextKey = UpdateConfig.keys.buildKey(UpdateConfig.BODY_KEY)
                StringUtils3.checkAndPutString(bodyTextKey, "key", config.body, "value", editor, bodyTextKey, config.body)
                val titleTextKey = UpdateConfig.keys.buildKey(UpdateConfig.TITLE_KEY)
                StringUtils3.checkAndPutString(titleTextKey, "key", config.title, "value", editor, titleTextKey, config.title)
                val versionNameKey = UpdateConfig.keys.buildKey(UpdateConfig.URL_KEY)
                StringUtils3.checkAndPutString(versionNameKey, "key", config.url, "value", editor, versionNameKey, config.url)
                editor.putInt(UpdateConfig.keys.buildKey(UpdateConfig.VERSION_KEY), config.version)
                editor.putInt(UpdateConfig.keys.buildKey(UpdateConfig.FREQ_KEY), config.frequency)
                editor.putBoolean(UpdateConfig.keys.buildKey(UpdateConfig.SILENT_KEY), config.silent)
                val okButtonTextKey = UpdateConfig.keys.buildKey(UpdateConfig.MSG_ID_KEY)
                StringUtils3.checkAndPutString(okButtonTextKey, "key", config.msgId, "value", editor, okButtonTextKey, config.msgId)
                val sceneNameKey = UpdateConfig.keys.buildKey(UpdateConfig.OK_TEXT_KEY)
                StringUtils3.checkAndPutString(sceneNameKey, "key", config.okText, "value", editor, sceneNameKey, config.okText)
                val msgIdKey = UpdateConfig.keys.buildKey(UpdateConfig.CANCEL_TEXT_KEY)
                StringUtils3.checkAndPutString(msgIdKey, "key", config.cancelText, "value", editor, msgIdKey, config.cancelText)
                editor.putInt(UpdateConfig.keys.buildKey(UpdateConfig.SCENE_KEY), config.scene)
                editor.putLong(UpdateConfig.keys.buildKey(UpdateConfig.SHOW_INTERVAL_KEY), config.showInterval)
                editor.apply()
                AppUpdateManager2.getInstance().loadUpdateInfo()

                val manager = AppUpdateManager2.getInstance()
                val context = appContext ?: AppEnvironment.appContext!!
                // Nothing is shown unless the running version code is lower than the stored update
                // version; a non-forced update with a frequency of zero or less returns at once.
                if (AppEnvironment.versionCode < manager.updateInfo!!.version) {
                    if (!manager.updateInfo!!.forcibly && manager.updateInfo!!.frequency <= 0) {
                        return MessageHandler.HANDLED
                    }
                    // Flag 4 applies while the activity list is empty, flag 2 otherwise
                    val sceneFlag = if (BaseApplication.sActivityTask.size == 0) 4 else 2
                    // The stored scene must contain the flag for the current state: with scene 2
                    // and no activities, 2 and 4 gives 0, so the dialog is not shown.
                    val canShow = if ((manager.updateInfo!!.scene and sceneFlag) != sceneFlag) {
                        false
                    } else {
                        val preferences = PrefsManager.openProxyFromApp("update", 0)
                        val lastShowUpdateTime = preferences.getLong("lastShowUpdateTime", 0L)
                        // The stored interval replaces the default unless it is -1;
                        // lastShowUpdateTime defaults to 0, so if no time was ever stored the time
                        // check passes.
                        var interval = AppUpdateManager2.UPDATE_INTERVAL_MS
                        val info = manager.updateInfo
                        if (info == null || info.showInterval != -1L) {
                            interval = info!!.showInterval
                        }
                        System.currentTimeMillis() - lastShowUpdateTime >= interval
                    }
                    // The AppConfig update switch is the last gate, so the scene, time and switch
                    // checks must all pass for the dialog to open.
                    if (canShow && AppConfig.updateSwitch.isEnabled()) {
                        manager.showUpdateDialog(context, manager.TYPE_UPDATE)
                    }
                }
            } else {
                val context = appContext ?: AppEnvironment.appContext!!
                // The action is built by StringUtils3.concat from a fixed prefix, "_type_" and the
                // message type, and the whole message bundle travels as extras, so receivers can
                // listen per type.
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(StringUtils3.concat("broadcast_action_push_message", "_type_", type)).putExtras(message.bundle))
            }
            return MessageHandler.HANDLED
        }

        val title = message.getString("title", "")
        val body = message.getString("body", "")
        val style = message.getString("style", "")

        return MessageHandler.UNHANDLED
    }

    /**
     * Base for a push channel: options are fixed at construction, initialize and registerListener
     * do nothing unless overridden, and name is the key used in proxyGroup.
     */
    abstract class Proxy(@JvmField val options: ProxyOptions) {
        open fun registerListener(handler: MessageHandler) {}

        abstract val name: String

        open fun initialize(context: Context) {}

        open class ProxyOptions {
            @JvmField
            var label: String? = null
            /**
             * Starts false, so a proxy joins the active list only if this is set to true before
             * init is called.
             */
            var enabled: Boolean = false
            @JvmField
            val grouped: Boolean

            constructor(grouped: Boolean = false) {
                this.grouped = grouped
            }
        }
    }

    class ProxyGroup(grouped: Boolean) : Proxy(ProxyOptions(grouped)) {
        /**
         * Keyed by proxy name; init writes here and then rebuilds activeProxies from its values.
         */
        val proxies = ConcurrentHashMap<String, Proxy>()

        var activeProxies: List<Proxy> = ArrayList()

        /**
         * Forwards the handler only to the proxies active at the time of the call; proxies added
         * later by init do not get it from here.
         */
        override fun registerListener(handler: MessageHandler) {
            for (proxy in activeProxies) {
                proxy.registerListener(handler)
            }
        }

        override val name: String
            get() = ProxyGroup::class.java.name
    }

    class Update {
        var bundle: Bundle = Bundle()

        constructor()

        /**
         * Bundle.getString returns the default when the key is missing or mapped to null.
         */
        fun getString(key: String, defaultVersion: String): String {
            return bundle.getString(key, defaultVersion)
        }

        fun putString(key: String, value: String): Update {
            // Trims characters at or below the space code from both key and value, so " type " is
            // stored as "type".
            bundle.putString(key.trim { it <= ' ' }, value.trim { it <= ' ' })
            return this
        }

        fun getInt(key: String, defaultVersion: Int): Int {
            val versionCode = getString(key, "")
            if (versionCode.isNotEmpty()) {
                try {
                    // Parses the trimmed text, e.g. " 42 " gives 42, while "4.2" or "abc" throw
                    // and the default is returned.
                    return versionCode.trim { it <= ' ' }.toInt()
                } catch (e: Exception) {
                }

            }
            return defaultVersion
        }

        fun getBoolean(key: String, defaultVersion: Boolean): Boolean {
            val strForceUrl = getString(key, "")
            if (strForceUrl.isNotEmpty()) {
                val valueStr = strForceUrl.trim { it <= ' ' }
                // Only these exact lowercase forms count, so "TRUE" or "yes" fall through to the
                // default.
                if ("true" == valueStr || "1" == valueStr || "t" == valueStr) {
                    return true
                } else if ("false" == valueStr || "0" == valueStr || "f" == valueStr) {
                    return false
                }
            }
            return defaultVersion
        }

        interface Defaults {
            companion object {
                const val DEFAULT_VALUE: Int = 0
            }
        }

        interface ExtendedDefaults : Defaults {
            companion object {
                const val EXTENDED_DEFAULT_VALUE: Int = 0
            }
        }
    }

    interface MessageHandler {

        fun handle(message: Update): Int

        companion object {
            /**
             * handleMessage returns one of these two values: 1 when a message was acted on, 0 when
             * it was not.
             */
            val HANDLED = 1
            val UNHANDLED = 0
        }
    }

    class PushMessageHandler : MessageHandler {
        /**
         * Delegates to PushManager.handleMessage; init attaches a new instance to every proxy it
         * registers.
         */
        override fun handle(message: Update): Int {
            return handleMessage(message)
        }
    }
}
