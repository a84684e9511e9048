/*
 * Reads a stored update prompt from the "update" preferences and shows either an update dialog or
 * a plain notice dialog. getInstance keeps the manager only through a weak reference, so once it
 * has been collected the next call builds a new one, and its constructor reloads the config from
 * preferences. showUpdateDialog first moves itself onto the main thread. It then picks a dialog by
 * type, and for an update it records the prompt's msgId and lowers its frequency before showing.
 * UpdateDialog fills its views from the UpdateConfig, hides or shows buttons according to forcibly
 * and cancelText, and sends show, download and cancel actions through reportAction.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.analytics.base.R
import java.lang.ref.WeakReference

/**
 * The constructor loads the config at once, so updateInfo is filled before any caller can use the
 * instance.
 */
class AppUpdateManager2 {
    /**
     * Type 1 shows the update prompt. Type 0 and TYPE_NO_NETWORK (3) show the notice dialog, and
     * only 3 replaces its text. Any other value shows nothing but still stamps lastShowUpdateTime.
     */
    val TYPE_UPDATE = 1
    private val TYPE_NO_NETWORK = 3
    /**
     * loadUpdateInfo replaces this field as a whole. The type-1 path reads it with !!, so it must
     * not be null when that path runs.
     */
    var updateInfo: UpdateConfig? = null
    /**
     * Holds only the most recent update dialog; a new type-1 call dismisses it and drops it before
     * creating the next one.
     */
    var dialog: UpdateDialog? = null

    init {
        loadUpdateInfo()
    }

    fun showUpdateDialog(context: Context, type: Int) {
        // Off the main thread the method posts a re-call of itself and returns at once, so the
        // dialog and the time stamp come from the re-run and not from this call.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            // Re-run on the main thread
            DelayedTask.executeAfterDefaults(DelayedRunnable(object : Runnable {
                override fun run() {
                    showUpdateDialog(context, type)
                }

            }, 0L, 1, 0L, 1), 0L, 1, null)
            return
        }
        // Uses the activity held by AppEnvironment.currentActivity while it is still alive, and
        // falls back to the passed context otherwise.
        var ctx: Context = AppEnvironment.currentActivity?.get() ?: context
        if (type == 0) {
            val dialog = UpdateUnavailableDialog(ctx)
            dialog.show()
        } else if (type == TYPE_UPDATE) {
            // The msgId is stored in "PrefCommon", a different file from the "update" file used
            // for the config and the show time.
            val pref: SharedPreferences = PrefsManager.openProxyFromApp(
                    "PrefCommon",
                    Context.MODE_PRIVATE)
            val promptId = updateInfo!!.msgId
            pref.edit().putString("lastUpdateHandleMsgId", promptId).apply()
            // Each shown prompt lowers frequency by one, for example from 3 to 2. The OK button
            // sets it to 0 instead.
            updateInfo!!.setFrequency(updateInfo!!.frequency - 1)
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }
            dialog = null
            val info = updateInfo
            if (info != null) {
                dialog = UpdateDialog(ctx, info)
                dialog?.show()
            }
        } else if (type == TYPE_NO_NETWORK) {
            val dialog = UpdateUnavailableDialog(ctx)
            // Type 0 keeps the layout's own body text; only this branch overwrites it with
            // R.string.no_network.
            val body = dialog.tvBody!!
            body.setText(R.string.no_network)
            dialog.show()
        }
        // This runs after every branch, including unknown types, and writes the raw key
        // lastShowUpdateTime without keys.buildKey.
        val pref: SharedPreferences = PrefsManager.openProxyFromApp(
                "update",
                Context.MODE_PRIVATE)
        pref.edit().putLong("lastShowUpdateTime", System.currentTimeMillis()).apply()
    }

    /**
     * Each field is read under keys.buildKey(...) and defaults to the value of a fresh
     * UpdateConfig(null). A null string becomes "". The result is assigned to the field only at
     * the end, so the field goes straight from the old config to the complete new one.
     */
    fun loadUpdateInfo() {
        val keys = UpdateConfig.keys
        val updateInfo = UpdateConfig(null)
        val store = createPrefsHelper()
        updateInfo.packageName = store.getString(keys.buildKey(UpdateConfig.PACKAGE_NAME_KEY),
                updateInfo.packageName) ?: ""
        updateInfo.body = store.getString(
                keys.buildKey(UpdateConfig.BODY_KEY),
                updateInfo.body) ?: ""

        updateInfo.title = store.getString(
                keys.buildKey(UpdateConfig.TITLE_KEY),
                updateInfo.title) ?: ""
        updateInfo.url = store.getString(
                keys.buildKey(UpdateConfig.URL_KEY),
                updateInfo.url) ?: ""
        updateInfo.forcibly = store.getBoolean(
                keys.buildKey(UpdateConfig.FORCIBLY_KEY),
                updateInfo.forcibly)
        updateInfo.frequency = store.getInt(
                keys.buildKey(UpdateConfig.FREQ_KEY),
                updateInfo.frequency)
        updateInfo.silent = store.getBoolean(
                keys.buildKey(UpdateConfig.SILENT_KEY),
                updateInfo.silent)
        updateInfo.version = store.getInt(
                keys.buildKey(UpdateConfig.VERSION_KEY),
                updateInfo.version)
        updateInfo.msgId = store.getString(
                keys.buildKey(UpdateConfig.MSG_ID_KEY),
                updateInfo.msgId) ?: ""
        updateInfo.okText = store.getString(
                keys.buildKey(UpdateConfig.OK_TEXT_KEY),
                updateInfo.okText) ?: ""
        updateInfo.cancelText = store.getString(
                keys.buildKey(UpdateConfig.CANCEL_TEXT_KEY),
                updateInfo.cancelText) ?: ""
        updateInfo.scene = store.getInt(
                keys.buildKey(UpdateConfig.SCENE_KEY),
                updateInfo.scene)
        updateInfo.showInterval = store.getLong(
                keys.buildKey(UpdateConfig.SHOW_INTERVAL_KEY),
                updateInfo.showInterval)
        this.updateInfo = updateInfo
    }

    /**
     * A forced config leaves OK as the only visible choice. Otherwise either the cancel button
     * (when cancelText is set) or the close button is shown, but never both.
     */
    class UpdateDialog(context: Context, mUpdateInfo: UpdateConfig) :
            StackedDialog(context, 0, com.android.absbase.utils.R.style.dialog_style) {
        var btnCancel: View? = null
        var divider: View? = null
        var btnClose: View? = null
        var btnOk: View? = null
        val updateInfo: UpdateConfig

        init {
            this.updateInfo = mUpdateInfo

            val ctx: Context = context
            val titleText = updateInfo.title
            // An empty title hides the title view; otherwise the view is made visible and given
            // the text.
            if (!TextUtils.isEmpty(titleText)) {
                titleView.visibility = View.VISIBLE
                if (titleView != null && !TextUtils.isEmpty(titleText)) {
                    titleView.visibility = View.VISIBLE
                    titleView.text = titleText
                }
            } else {
                titleView.visibility = View.GONE
            }
            val bodyText = updateInfo.body
            // An empty body or OK text leaves the layout's own text in place. OK text is applied
            // only when the button is a TextView.
            if (messageView != null && !TextUtils.isEmpty(bodyText)) {
                messageView.text = bodyText
            }
            val okText = updateInfo.okText
            if (btnOk is TextView && !TextUtils.isEmpty(okText)) {
                (btnOk as TextView).text = okText
            }
            // The divider is hidden in every case, forced or not.
            if (divider != null) {
                divider!!.visibility = View.GONE
            }
            // A forced update has no cancel or close button. Back does not dismiss the dialog
            // either.
            if (updateInfo.forcibly) {
                // Cancelable and outside-touch settings are turned off only when the dialog's
                // context is an Activity.
                if (ctx is Activity) {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
                if (btnCancel != null) {
                    btnCancel!!.visibility = View.GONE
                }
                if (btnClose != null) {
                    btnClose!!.visibility = View.GONE
                }
                // Back is handled only for a forced update. Its first event (repeatCount 0) sends
                // the activity's task to the background and is consumed; repeats of a held key and
                // all other keys return false.
                setOnKeyListener(object : DialogInterface.OnKeyListener {
                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        if (keyCode != KeyEvent.KEYCODE_BACK) {
                            return false
                        }
                        if (event!!.repeatCount == 0) {
                            if (ctx is Activity) {
                                ctx.moveTaskToBack(true)
                            }
                            return true
                        }
                        return false
                    }

                })
                // The listener removes itself on its first call and returns false, which cancels
                // that single draw pass.
                val treeObserver = contentView.viewTreeObserver
                treeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val observer = contentView.viewTreeObserver
                        observer.removeOnPreDrawListener(this)
                        return false
                    }

                })
            } else {
                // Example: with cancelText "Later", the cancel button shows "Later" and close is
                // hidden; with "", cancel is hidden and close is shown.
                val cancelText = updateInfo.cancelText
                if (TextUtils.isEmpty(cancelText)) {
                    if (btnCancel != null) {
                        btnCancel!!.visibility = View.GONE
                    }
                    if (btnClose != null) {
                        btnClose!!.visibility = View.VISIBLE
                    }
                } else {
                    if (btnCancel != null) {
                        btnCancel!!.visibility = View.VISIBLE
                        if (btnCancel is TextView && !TextUtils.isEmpty(cancelText)) {
                            (btnCancel as TextView).text = cancelText
                        }
                    }
                    if (btnClose != null) {
                        btnClose!!.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * The "show" action is logged only after super.show() has returned.
         */
        override fun show() {
            super.show()
            reportAction("show", updateInfo)
        }

        override fun onConnected(): Int {
            return 2005
        }

        /**
         * Inflates the layout, binds the views the rest of the class reads, and attaches the click
         * and cancel listeners.
         */
        override fun onContextReady(context: Context) {
            setContentView(R.layout.update_available_layout)
            contentView = findViewById(R.id.root_view)
            btnOk = findViewById(R.id.btn_ok)
            btnCancel = findViewById(R.id.btn_cancel)
            btnClose = findViewById(R.id.btn_close)
            divider = findViewById(R.id.divider)
            messageView = findViewById(R.id.tv_body)
            // Lets a long body scroll inside its TextView.
            messageView.movementMethod = ScrollingMovementMethod.getInstance()
            titleView = findViewById(R.id.tv_title)
            btnOk!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val ctx: Context = this@UpdateDialog.context
                    val info: UpdateConfig? = updateInfo
                    if (info != null) {
                        info.setFrequency(0)
                        val url = info.url
                        if (!TextUtils.isEmpty(url)) {
                            var tempUrl = url
                            var isHttp = tempUrl.startsWith("http://", true)
                            if (!isHttp) isHttp = tempUrl.startsWith("https://", true)
                            if (!isHttp) tempUrl = "http://$url"
                            // A failed launch is printed and swallowed; the click still reports
                            // "download" and dismisses the dialog.
                            try {
                                ctx.startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse(tempUrl)))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // With no URL, packageName is used as the store package id. If it is
                            // empty, this app's own package is used.
                            var appPkgName = info.packageName
                            if (TextUtils.isEmpty(appPkgName)) {
                                appPkgName = AppEnvironment.packageName
                            }
                            // Open the Play Store app, falling back to the web page
                            val intent = Intent()
                            try {
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse("market://details?id=" + appPkgName)
                                // The market URI is aimed at the Play Store package only. NEW_TASK
                                // is needed because the activity is started from the application
                                // context rather than from an activity.
                                intent.setPackage("com.android.vending")
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                AppEnvironment.appContext!!.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                val webIntent = Intent()
                                webIntent.action = Intent.ACTION_VIEW
                                webIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + appPkgName)
                                webIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                try {
                                    AppEnvironment.appContext!!.startActivity(webIntent)
                                } catch (ignored: ActivityNotFoundException) {
                                } catch (ignored: SecurityException) {
                                }
                            } catch (ignored: SecurityException) {
                            }
                        }
                    }
                    // This is reached on every OK click, whether or not a page or store opened.
                    reportAction("download", updateInfo)
                    dismiss()
                }

            })
            // Cancel and close both go through cancel(), so the cancel listener below logs
            // "cancel" for either button and for back in an update that is not forced.
            val onClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    cancel()
                }

            }
            if (btnCancel != null) {
                btnCancel!!.setOnClickListener(onClickListener)
            }
            if (btnClose != null) {
                btnClose!!.setOnClickListener(onClickListener)
            }
            setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    reportAction("cancel", updateInfo)
                }

            })
        }
    }

    /**
     * A notice dialog with a single OK button that dismisses it. Callers such as the no-network
     * branch set tvBody's text before showing it.
     */
    class UpdateUnavailableDialog(context: Context) : StackedDialog(context, 0, com.android.absbase.utils.R.style.dialog_style) {
        var tvBody: TextView? = null
        var btnOk: View? = null

        override fun onConnected(): Int {
            return 2005
        }

        override fun onContextReady(context: Context) {
            setContentView(R.layout.update_unavailable_layout)
            contentView = findViewById(R.id.root_view)
            tvBody = findViewById(R.id.tv_body)
            btnOk = findViewById(R.id.btn_ok)
            btnOk!!.setOnClickListener(object : View.OnClickListener {
                override public fun onClick(v: View?) {
                    dismiss()
                }
            })
        }

    }

    companion object {
        /**
         * 1000 * 60 * 60 = 3,600,000 ms, one hour.
         */
        const val UPDATE_INTERVAL_MS: Long = 1000 * 60 * 60
        /**
         * A weak reference does not keep the manager alive. When it is collected, its dialog field
         * and loaded config go with it.
         */
        private var instance: WeakReference<AppUpdateManager2> =
                WeakReference(null)

        @Synchronized
        fun getInstance(): AppUpdateManager2 {
            var manager: AppUpdateManager2? = instance.get()
            if (manager == null) {
                manager = AppUpdateManager2()
                instance = WeakReference(manager!!)
            }
            return manager
        }

        fun reportAction(action: String, updateInfo: UpdateConfig) {
            // The action is passed twice, together with msgId.
            EventLogger.logEvent("appupdate", "action", action, action, updateInfo.msgId)
        }

        /**
         * Builds a new PreferenceStore2 on each call over the same "update" file that
         * lastShowUpdateTime is written to.
         */
        fun createPrefsHelper(): PreferenceStore2 {
            return PreferenceStore2(PrefsManager.openProxyFromApp(
                    "update", Context.MODE_PRIVATE),
                    "update")
        }
    }
}
