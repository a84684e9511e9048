/*
 * Provides an Activity that either runs briefly on screen or is built in memory around the
 * application context for callers that need an Activity object. When the system starts it,
 * onCreate records it as instance, shows an empty view and runs the Runnable stored under a fixed
 * key in pendingTasks, and onResume then finishes it. An instance made by create() is never
 * started, so its hostContext is the app context. For that instance, activity starts and system
 * service lookups go through that context, and getWindow falls back to a StubWindow. pendingTasks
 * is a shared map whose entries are removed when taken or when the main-thread handler is told to
 * drop them.
 */
package com.android.absbase.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.InputQueue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.android.absbase.AppContextProvider
import java.util.concurrent.ConcurrentHashMap

class Splash2Activity : Activity() {

    /**
     * Equals this for an activity the system started; only create() replaces it with the
     * application context, and launchActivity, getSystemService, getSystemServiceName and
     * getWindow all branch on which case applies.
     */
    private var hostContext: Context = this
    /**
     * Holds whatever getWindow returned last, so repeated calls give the same StubWindow instead
     * of a new one each time; onDestroy clears it.
     */
    private var fallbackWindow: Window? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the task below runs, so the task can reach this activity through instance or
        // currentContext().
        instance = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        hostContext = this
        // An empty View serves as content because onResume finishes the activity right away. The
        // next step removes the entry under the fixed key and runs it only if it is a Runnable, so
        // each stored task runs at most once and a missing or non-Runnable value has no effect.
        setContentView(View(hostContext))
        (takeTask("ck_dkdkkeflkfkkfs") as? Runnable)?.run()
    }

    override fun onResume() {
        super.onResume()
        // Finishing on the first resume takes the activity off screen right after onCreate's task
        // has run.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        fallbackWindow = null
        // Compared with this so that destroying an older instance does not wipe a newer one that
        // has already replaced the field.
        if (instance === this) instance = null
    }


    override fun startActivity(intent: Intent?) {
        launchActivity(intent, null)
    }

    override fun startActivity(intent: Intent?, options: Bundle?) {
        launchActivity(intent, options)
    }

    /**
     * Both startActivity overloads end here. A started activity uses the normal Activity path. A
     * create() instance goes through hostContext instead, and when that is an Application,
     * NEW_TASK is added because starting an activity from a non-activity context requires it. Any
     * exception, such as no matching activity, is printed and swallowed, so callers get no sign of
     * failure.
     */
    private fun launchActivity(intent: Intent?, options: Bundle?) {
        try {
            if (hostContext === this) {
                super.startActivity(intent, options)
            } else {
                if (hostContext is Application && intent != null) {
                    intent.apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                }
                hostContext.startActivity(intent, options)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks the Activity first and falls back only on null. A create() instance has no window
     * manager of its own, so its WINDOW_SERVICE request returns null and hostContext (the app
     * context) answers. A started activity falls back to AppContextProvider's context instead.
     */
    override fun getSystemService(name: String): Any? {
        return super.getSystemService(name) ?: if (hostContext === this) {
            return AppContextProvider.getContext().getSystemService(name)
        } else {
            return hostContext.getSystemService(name)
        }
    }

    /**
     * Same null fallback as getSystemService, used to map a service class to its name.
     */
    override fun getSystemServiceName(serviceClass: Class<*>): String? {
        return super.getSystemServiceName(serviceClass) ?: if (hostContext === this) {
            return AppContextProvider.getContext().getSystemServiceName(serviceClass)
        } else {
            return hostContext.getSystemServiceName(serviceClass)
        }
    }

    /**
     * super.getWindow() is null for an activity that was never attached, as with create(); then
     * the cached window or a new StubWindow on hostContext is returned and cached. For a started
     * activity the real window is cached in fallbackWindow as well.
     */
    override fun getWindow(): Window {
        val window = super.getWindow() ?: fallbackWindow ?: StubWindow(hostContext)
        fallbackWindow = window
        return window
    }

    companion object {
        /** A reference to no activity. */
        @JvmField
        val NONE: Splash2Activity? = null

        /** The one that is on screen now, from onCreate to onDestroy. */
        @JvmField
        var instance: Splash2Activity? = null

        /**
         * An activity for code that needs one but has only the app: it is not started, has no
         * window of its own (getWindow gives the stand-in window) and starts activities and finds
         * system services through the app context.
         */
        @JvmStatic
        fun create(): Splash2Activity {
            val activity = Splash2Activity()
            val appContext = AppContextProvider.getContext()
            activity.hostContext = appContext
            // Gives the Activity a base context so the Context methods it delegates work even
            // though the activity is never started.
            activity.attachBaseContext(appContext)
            return activity
        }

        /** The activity on screen, else one made by [create]. */
        @JvmStatic
        fun currentContext(): Context = instance ?: create()

        /**
         * Keyed entries shared by every instance; ConcurrentHashMap lets entries be put from any
         * thread while onCreate or the handler removes them on the main thread.
         */
        private val pendingTasks = ConcurrentHashMap<String, Any>()
        fun getPendingTasks(): ConcurrentHashMap<String, Any> {
            return pendingTasks
        }

        /**
         * Removes the entry and returns it, so a second call with the same key gets null.
         */
        fun takeTask(key: String): Any? {
            return getPendingTasks().remove(key)
        }

        /**
         * Runs on the main looper. A message with what 1 and a String obj removes that key from
         * pendingTasks, so a delayed message can expire a task that was never taken. Returning
         * true marks every message as handled.
         */
        private val mainHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
            override fun handleMessage(msg: Message?): Boolean {
                when (msg?.what) {
                    1 -> {
                        (msg?.obj as? String)?.let { pendingTasks.remove(it) }
                    }
                }
                return true
            }
        })
    }

    // Window stand-in used when the activity has no window attached
    private class StubWindow(context: Context) : Window(context) {
        /**
         * A detached View on the window's context. getDecorView, peekDecorView and getCurrentFocus
         * return it, so callers reading these get a non-null view.
         */
        private val mFakeView: View

        override fun closeAllPanels() {
            //do nothing
        }

        /**
         * The Boolean members of this window return false, meaning the event or action was not
         * handled, so callers go on to their own fallback.
         */
        override fun performPanelIdentifierAction(featureId: Int, id: Int, flags: Int): Boolean {
            return false
        }

        override fun closePanel(featureId: Int) {
            //do nothing
        }

        override fun isFloating(): Boolean {
            return false
        }

        override fun getLayoutInflater(): LayoutInflater? {
            // Built from the window's context, which for a create() instance is the application
            // context.
            return LayoutInflater.from(context)
        }

        override fun performPanelShortcut(featureId: Int, keyCode: Int, event: KeyEvent?, flags: Int): Boolean {
            return false
        }

        override fun performContextMenuIdentifierAction(id: Int, flags: Int): Boolean {
            return false
        }

        override fun takeSurface(callback: SurfaceHolder.Callback2?) {
            //do nothing
        }

        override fun restoreHierarchyState(savedInstanceState: Bundle?) {
            //do nothing
        }

        override fun getCurrentFocus(): View? {
            return mFakeView
        }

        override fun peekDecorView(): View? {
            return mFakeView
        }

        override fun setVolumeControlStream(streamType: Int) {
            //do nothing
        }

        override fun setBackgroundDrawable(drawable: Drawable?) {
            //do nothing
        }

        override fun onConfigurationChanged(newConfig: Configuration?) {
            //do nothing
        }

        override fun getVolumeControlStream(): Int {
            return 0
        }

        override fun superDispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
            return false
        }

        override fun superDispatchTouchEvent(event: MotionEvent?): Boolean {
            return false
        }

        override fun setTitle(title: CharSequence?) {
            //do nothing
        }

        override fun setChildInt(featureId: Int, value: Int) {
            //do nothing
        }

        override fun addContentView(view: View?, params: ViewGroup.LayoutParams?) {
            //do nothing
        }

        override fun setStatusBarColor(color: Int) {
            //do nothing
        }

        override fun setNavigationBarColor(color: Int) {
            //do nothing
        }

        override fun onActive() {
            //do nothing
        }

        override fun superDispatchKeyEvent(event: KeyEvent?): Boolean {
            return false
        }

        override fun togglePanel(featureId: Int, event: KeyEvent?) {
            //do nothing
        }

        override fun setFeatureInt(featureId: Int, value: Int) {
            //do nothing
        }

        override fun takeInputQueue(callback: InputQueue.Callback?) {
            //do nothing
        }

        override fun saveHierarchyState(): Bundle? {
            // Returns an empty Bundle rather than null, so code that saves window state into it
            // still gets an object.
            return Bundle()
        }

        override fun setResizingCaptionDrawable(drawable: Drawable?) {
            //do nothing
        }

        override fun superDispatchGenericMotionEvent(event: MotionEvent?): Boolean {
            return false
        }

        override fun getNavigationBarColor(): Int {
            return 0
        }

        override fun setDecorCaptionShade(decorCaptionShade: Int) {
            //do nothing
        }

        override fun setChildDrawable(featureId: Int, drawable: Drawable?) {
            //do nothing
        }

        override fun setFeatureDrawable(featureId: Int, drawable: Drawable?) {
            //do nothing
        }

        override fun getStatusBarColor(): Int {
            return 0
        }

        override fun setTitleColor(textColor: Int) {
            //do nothing
        }

        override fun setFeatureDrawableUri(featureId: Int, uri: Uri?) {
            //do nothing
        }

        override fun superDispatchTrackballEvent(event: MotionEvent?): Boolean {
            return false
        }

        override fun invalidatePanelMenu(featureId: Int) {
            //do nothing
        }

        override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
            //do nothing
        }

        override fun setFeatureDrawableAlpha(featureId: Int, alpha: Int) {
            //do nothing
        }

        override fun setContentView(view: View?) {
            //do nothing
        }

        override fun setContentView(layoutResID: Int) {
            //do nothing
        }

        override fun setFeatureDrawableResource(featureId: Int, resId: Int) {
            //do nothing
        }

        override fun isShortcutKey(keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }

        override fun openPanel(featureId: Int, event: KeyEvent?) {
            //do nothing
        }

        override fun getDecorView(): View? {
            return mFakeView
        }

        override fun takeKeyEvents(get: Boolean) {
            //do nothing
        }

        // Members the platform keeps out of its public API; a window without panels ignores them.
        override fun alwaysReadCloseOnTouchAttr() {
            //do nothing
        }

        override fun clearContentView() {
            //do nothing
        }

        override fun onMultiWindowModeChanged() {
            //do nothing
        }

        override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
            //do nothing
        }

        init {
            // Runs after the Window constructor has stored the context, so the view is created on
            // the context passed in.
            mFakeView = View(context)
        }
    }
}
