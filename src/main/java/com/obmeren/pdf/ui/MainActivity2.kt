/*
 * Hosts the main screen: onCreate reads a preference to choose the capture or history start
 * screen, wires a back-stack listener, may push the prize wheel, loads OpenCV natively or through
 * the engine service, and starts an in-app update check. The back-stack listener and
 * popTopFragment keep the top menu, the CaptureFragment preview and the CameraFragment and
 * BackScanPlacement scenes in step with whichever screen is on top. Those scenes and
 * BackgroundWorker live in static fields, and onDestroy tears them down. A back press first pops
 * the stack, then lets an active BackPressHandler fragment act, and otherwise needs a second press
 * within three seconds to leave.
 */
package com.obmeren.pdf.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.obmeren.pdf.function.googlecore.GoogleAppUpdateCallback
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.StringTokenizer
import open.cv.linecutto.LineCuttoDetector
import org.opencv.android.StaticHelper
import org.opencv.core.Core
import pdf.document.scanner.R
import unnamed.AdScenes
import unnamed.AppUpdateFailureHandler
import unnamed.AppUpdateSuccessListener
import unnamed.BackPressHandler
import unnamed.BackScanPlacement
import unnamed.BackgroundWorker
import unnamed.BaseLoaderCallback
import unnamed.BillingHelper
import unnamed.CameraFragment
import unnamed.CleanupRunnable2
import unnamed.DelayedRunnable as DelayedTask
import unnamed.ExecutorHolder3
import unnamed.FragmentNavigator
import unnamed.InAppUpdater
import unnamed.LaunchPlacement
import unnamed.LineDetectorModel
import unnamed.OpenCvEngineConnector
import unnamed.OpenCvInitErrorListener
import unnamed.OpenCvInstallFailedListener
import unnamed.OpenCvManagerIncompatibleListener
import unnamed.OverlayFragment
import unnamed.PrizeWheel
import unnamed.PrizeWheelFragment
import unnamed.RateGuide
import unnamed.StartupPreferences
import unnamed.TopMenuProvider
import unnamed.ToastMessage
import unnamed.UpdateCheckListener
import unnamed.UpdateFlowRunnable
import unnamed.appContext
import unnamed.schedule

/**
 * Registers itself as the click listener, so the top menu close button reaches popTopFragment
 * through onClick.
 */
class MainActivity2 : NoBarBaseActivity(), View.OnClickListener {
    /**
     * Both views are looked up on first use, so neither may be read before setContentView has run.
     */
    private val topMenuTitle: TextView by lazy { findViewById(R.id.top_menu_title) }
    private val topMenuClose: ImageView by lazy { findViewById(R.id.top_menu_close) }
    /**
     * Nullable and looked up again in updateTopMenu, because onAttachFragment can call
     * updateTopMenu during super.onCreate, before the layout is set.
     */
    private var topMenuLayout: ViewGroup? = null

    /**
     * Gets the OpenCV load result. onCreate passes 0 directly when the native libraries loaded;
     * otherwise OpenCvEngineConnector or installEngine report back here. The other statuses show a
     * blocking dialog or finish the activity.
     */
    private val openCvCallback = object : BaseLoaderCallback(this@MainActivity2) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                0 -> {
                    // warmup detector
                    val detector = LineCuttoDetector.instance
                    try {
                        // The detector instance is shared, so the model is built only once. If the
                        // constructor throws IOException, the model stays null and the next status
                        // 0 tries again.
                        if (detector.model == null) {
                            detector.model = LineDetectorModel(this@MainActivity2, null)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                2 -> {
                    // These dialogs are built from this activity. Being
                    // non-cancelable, they close only through their OK button listener.
                    val dialog = AlertDialog.Builder(this@MainActivity2).create()
                    dialog.setTitle("OpenCV Manager")
                    dialog.setMessage("Package installation failed!")
                    dialog.setCancelable(false) // This blocks the 'BACK' button
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", OpenCvInstallFailedListener(this))
                    dialog.show()
                }
                3 -> {
                    // Status 3 closes the activity without showing a dialog.
                    finish()
                }
                4 -> {
                    val dialog = AlertDialog.Builder(this@MainActivity2).create()
                    dialog.setTitle("OpenCV Manager")
                    dialog.setMessage("OpenCV Manager service is incompatible with this app. Try to update it via Google Play.")
                    dialog.setCancelable(false) // This blocks the 'BACK' button
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", OpenCvManagerIncompatibleListener(this))
                    dialog.show()
                }
                else -> {
                    val dialog = AlertDialog.Builder(this@MainActivity2).create()
                    dialog.setTitle("OpenCV error")
                    dialog.setMessage("OpenCV was not initialised correctly. Application will be shut down")
                    dialog.setCancelable(false) // This blocks the 'BACK' button
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", OpenCvInitErrorListener(this))
                    dialog.show()
                }
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // The close button pops one back-stack entry, the same path the back key takes first.
            R.id.top_menu_close -> popTopFragment()
        }
    }

    private var appUpdateHelper: InAppUpdater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before any navigation because the start screen choice depends on it; a missing
        // preference means starting on the capture screen.
        StartupPreferences.startWithCamera =
                PreferenceManager.getDefaultSharedPreferences(appContext!!).getBoolean("preferences_start_with_camera", true)
        val navigator = FragmentNavigator
        // reference is created but not kept
        SoftReference(this)
        // The launch ad is shown only when it has already loaded; nothing here waits for it.
        if (LaunchPlacement.instance?.isReady() == true) {
            LaunchPlacement.instance?.showInActivity(this, AdScenes.MAIN, false)
        }

        // On re-creation every restored back-stack entry is removed, because the start screen is
        // added again below. With a null name and POP_BACK_STACK_INCLUSIVE the whole stack goes,
        // and the pop is queued rather than run at once.
        supportFragmentManager.also { fm ->
            if (savedInstanceState != null) {
                // 弹出所有fragment
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
        setContentView(R.layout.activity_main2)
        window.setFormat(PixelFormat.TRANSLUCENT)

        topMenuLayout = findViewById(R.id.top_menu_layout)
        topMenuClose.setOnClickListener(this)


        // The start screen is added without a back-stack entry, so a backStackEntryCount of 0
        // later means only the start screen remains.
        if (StartupPreferences.startWithCamera) {
            with(navigator) { this@MainActivity2.navigateToClass(CaptureFragment::class.java, addToBackStack = false) }
        } else {
            with(navigator) { this@MainActivity2.navigateToClass(HistoryFragment::class.java, addToBackStack = false) }
        }
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val fm = supportFragmentManager

                // An empty stack shows the CameraFragment scene and any pushed screen shows the
                // BackScanPlacement scene. Each singleton is created on first need and stored in
                // its static field.
                if (fm.backStackEntryCount == 0) {
                    val fragment = CameraFragment.instance ?: CameraFragment().also {
                        CameraFragment.instance = it
                    }
                    fragment.showScene()
                } else {
                    val fragment = BackScanPlacement.INSTANCE ?: BackScanPlacement().also { BackScanPlacement.INSTANCE = it }
                    fragment.showScene()
                }

                // 获取栈顶Fragment
                val fragments = fm.fragments.filter { it !is OverlayFragment && it.isVisible }

                // The top fragment is judged among the shown screens, with OverlayFragment and
                // fragments without a view (the image loader's helper) excluded. A CaptureFragment
                // that is not on top releases its preview use case, orientation listener and
                // pipeline job. It gets them back through startCamera when it is on top again.
                val capture = fm.findFragmentByTag(CaptureFragment::class.java.name) as? CaptureFragment
                // Found by its class-name tag, so this works whether the capture screen is on top
                // or hidden under another screen.
                if (capture != null) {
                    if (fragments.lastOrNull() is CaptureFragment) {
                        capture.startCamera()
                    } else {
                        // When flashState is 3, the flashlight button is clicked once before the
                        // camera resources are released.
                        if (capture.flashState == 3) {
                            capture.btnFlashlight?.performClick()
                        }
                        capture.adjustView.available = false
                        val funCamera = capture.funCamera
                        funCamera.orientationListener = null
                        funCamera.previewUseCase?.release()
                        capture.stopPipelineJob(null)
                    }
                }
                // Passing null makes the menu follow the top shown container fragment after the
                // change.
                updateTopMenu(null)
            }
        })

        val action = intent?.action
        // Defaults to false when the intent lacks the extra "ibr_fdkefkd".
        val billingResult = intent?.getBooleanExtra("ibr_fdkefkd", false) ?: false
        val wheelAction = PrizeWheel.wheelName
        // Opening through the wheel action is logged with the entrance billing_result or other,
        // depending on that extra.
        if (action == wheelAction) {
            PrizeWheel.logEvent("prizewheel_notify_click", "entrance", if (billingResult) "billing_result" else "other")
        }
        // The wheel goes on the back stack only when there is no billingResult, billing is not
        // enabled, and either the intent carries the wheel action or canShowWheel allows it.
        // Clearing wheelEnabled stops onResume, which runs next, from adding a second wheel.
        // Otherwise the rate prompt is offered.
        if (!billingResult && !BillingHelper.isBillingEnabled()
                && (action == wheelAction || PrizeWheel.canShowWheel().first)) {
            PrizeWheel.wheelEnabled = false
            supportFragmentManager.beginTransaction().apply {
                addToBackStack("fragment_prize_wheel")
                add(R.id.fragment_container, PrizeWheelFragment(), PrizeWheelFragment.TAG)
            }.commit()
        } else {
            RateGuide.RateChecker().showRate(this)
        }
        // The CameraFragment scene is shown once at startup, whatever the back stack holds, using
        // the same lazily made singleton as the listener.
        val fragment = CameraFragment.instance
                ?: CameraFragment().also { CameraFragment.instance = it }
        fragment.showScene()

        // libs stays empty when opencv_info cannot be loaded, because the UnsatisfiedLinkError is
        // swallowed; that sends control to the single-library branch.
        var libs: String? = ""
        try {
            System.loadLibrary("opencv_info")
            libs = StaticHelper.getLibraryList()
        } catch (e: UnsatisfiedLinkError) {
        }
        var result = false
        if (libs.isNullOrEmpty()) {
            result = StaticHelper.ว("opencv_java3")
        } else {
            result = true
            // Example: libs "a;b" yields true and ว("a") and ว("b"). Kotlin's and does not
            // short-circuit, so every token is passed even after a false.
            val libslist = StringTokenizer(libs, ";")
            while (libslist.hasMoreTokens()) {
                val lib = libslist.nextToken()
                // Let's load all the libs
                result = result and StaticHelper.ว(lib)
            }
        }

        var OpenCVLoaded = false
        if (result) {
            val buildInfoStr = Core.getBuildInformation()
            val buildInfoList = buildInfoStr.split(System.getProperty("line.separator")).toTypedArray()
            for (buildInfoLine in buildInfoList) {
            }
            OpenCVLoaded = true
        }

        // Without local libraries, loading falls back to the engine service for version 3.4.13. If
        // binding fails, the connection is unbound and installEngine starts. Both paths report
        // through openCvCallback.
        if (!OpenCVLoaded) {
            val mEngineService = OpenCvEngineConnector("3.4.13", this@MainActivity2, openCvCallback)
            val intent = Intent("org.opencv.engine.BIND")
            intent.setPackage("org.opencv.engine")
            if (bindService(intent, mEngineService.mEngineConnection, BIND_AUTO_CREATE)) {

            } else {
                this@MainActivity2.unbindService(mEngineService.mEngineConnection)
                OpenCvEngineConnector.installEngine(this@MainActivity2, openCvCallback)
            }
        } else {
            // Locally loaded libraries take the callback's success path at once, which builds the
            // detector model.
            openCvCallback.onManagerConnected(0)
        }


        // in app update
        val updater = appUpdateHelper ?: InAppUpdater(this).also { appUpdateHelper = it }
        // The updater is kept in appUpdateHelper so that onActivityResult and onDestroy can reach
        // it. The flow runnable is wrapped in updateListener, which the completion listener
        // receives.
        val updateFlowRunnable = UpdateFlowRunnable(updater, this, false)
        val updateListener = GoogleAppUpdateCallback(updateFlowRunnable)
        // Unregistering before registering leaves the updater registered only once, even when this
        // runs again on the same manager.
        updater.appUpdateManager.unregisterListener(updater)
        updater.appUpdateManager.registerListener(updater)
        val appUpdateInfo = updater.appUpdateManager.appUpdateInfo
        val executor = ExecutorHolder3.backgroundExecutor
        // The success and failure callbacks run on the background executor; the completion
        // callback gets no executor argument.
        appUpdateInfo.addOnSuccessListener(executor, AppUpdateSuccessListener(updater))
        appUpdateInfo.addOnFailureListener(executor, AppUpdateFailureHandler(updater))
        appUpdateInfo.addOnCompleteListener(UpdateCheckListener(updater, updateListener))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (appUpdateHelper != null && requestCode == 10020) {
            val message = "app update result: $resultCode, $data"
        }

        // Results go to every fragment in the manager, including ones that did not start the
        // request, so each must check requestCode itself.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The static singletons are destroyed and cleared, so the next activity instance creates
        // fresh ones through the ?: also pattern.
        CameraFragment.instance?.destroy()
        CameraFragment.instance = null
        BackScanPlacement.INSTANCE?.destroy()
        BackScanPlacement.INSTANCE = null
        val worker = BackgroundWorker.instance
        worker.released.set(true)
        if (!worker.executor.isShutdown) {
            worker.executor.shutdown()
        }
        // removeCallbacksAndMessages(null) drops every queued message before quitSafely stops the
        // thread, after released is set and the executor is shut down.
        worker.handler.removeCallbacksAndMessages(null)
        worker.handlerThread.quitSafely()
        appUpdateHelper?.close()
        appUpdateHelper = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // This reads the launch intent: onNewIntent does not call setIntent, so a later intent
        // does not change the extra seen here.
        val billingResult = intent?.getBooleanExtra("ibr_fdkefkd", false) ?: false

        // Same conditions as onCreate without the action check, plus wheelEnabled, which onCreate
        // clears after adding the wheel. A wheel added in onCreate is therefore not added again.
        if (PrizeWheel.wheelEnabled && !billingResult && !BillingHelper.isBillingEnabled()
                && PrizeWheel.canShowWheel().first) {
            PrizeWheel.wheelEnabled = false

            supportFragmentManager.beginTransaction().apply {
                addToBackStack("fragment_prize_wheel")
                add(R.id.fragment_container, PrizeWheelFragment(), PrizeWheelFragment.TAG)
            }.commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the menu each time the activity becomes visible, using the fallback lookup in
        // updateTopMenu.
        updateTopMenu(null)
    }

    /**
     * Shows the menu only when the chosen fragment is a TopMenuProvider whose showTopMenu returns
     * true; a null getTabName gives an empty title.
     */
    fun updateTopMenu(latestFragment: Fragment?) {
        // A null argument falls back to the top shown fragment of fragment_container (a hidden one,
        // such as the capture screen under history, is none).
        val fragment = latestFragment
                ?: supportFragmentManager.fragments.lastOrNull { it.id == R.id.fragment_container && !it.isHidden }
        val top = fragment as? TopMenuProvider

        if (topMenuLayout == null) {
            topMenuLayout = findViewById(R.id.top_menu_layout)
        }
        if (top != null && top.showTopMenu()) {
            topMenuLayout?.visibility = View.VISIBLE
            // topMenuTitle is read only inside this non-null check, so its lookup never runs while
            // the layout is missing.
            topMenuLayout?.let { topMenuTitle.text = top.getTabName(this) ?: "" }
        } else {
            topMenuLayout?.visibility = View.GONE
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)

        // Only a screen of the container decides the menu; a view-less helper fragment provides none.
        if (fragment.id == R.id.fragment_container) updateTopMenu(fragment)
    }

    /**
     * A successful pop counts as the whole back action. Next, the first active BackPressHandler in
     * manager order takes it, and only then does the exit check run.
     */
    override fun onBackPressed() {
        // 如果处理了close, 则不应再处理back
        if (!popTopFragment()) {
            // fragment是否接管
            for (fragment in supportFragmentManager.fragments) {
                if (fragment is BackPressHandler && fragment.isActive()) {
                    fragment.onBackPressed()
                    return
                }
            }
            val cur = System.currentTimeMillis()
            // Example: a press at 10000 ms stores the time and shows the toast. A press at 12500
            // ms (2500 ≤ 3000) leaves through super.onBackPressed, while one at 13500 ms shows the
            // toast again and restarts the window.
            if (lastBackPressTime != -1L && cur - lastBackPressTime <= 3 * 1000L) {
                super.onBackPressed()
                return
            }
            lastBackPressTime = cur
            val text = getString(R.string.main_exit_toase)
            val context = appContext!!
            // The toast is built on appContext, not on the activity, and is run through
            // DelayedTask.schedule.
            DelayedTask(ToastMessage(context, text), 0L, 1, 0L, 1).schedule()
        }
    }

    /**
     * -1 means no earlier press is recorded, so the first press never exits.
     */
    private var lastBackPressTime: Long = -1L

    /**
     * Returns true when a back-stack entry existed and its pop ran now or was handed to the ad.
     * Returns false on an empty stack, which lets onBackPressed go on.
     */
    fun popTopFragment(): Boolean {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            // pops the top fragment and refreshes the top menu
            val run = Runnable {
                val fm = supportFragmentManager
                // Popping after the state is saved would throw IllegalStateException, so the pop
                // is skipped then, while the menu is still refreshed.
                if (!fm.isStateSaved) {
                    supportFragmentManager.popBackStackImmediate()
                }
                updateTopMenu(null)
            }

            // Only when the manager holds exactly two fragments, and a BackScanPlacement singleton
            // exists, does the ad come before the pop. Its eventTag takes the last fragment's tag,
            // or unknown.
            if (fm.fragments.size == 2) {
                val fragments = fm.fragments
                val fragment = fragments.last()
                val remote = BackScanPlacement.INSTANCE
                if (remote == null) {
                    run.run()
                } else {
                    // the ad is shown first, the pop runs afterwards
                    remote.eventTag = "_entrance_${fragment.tag ?: "unknown"}"
                    remote.showAd(appContext!!, CleanupRunnable2(run))
                }
            } else {
                run.run()
            }
            return true
        }
        return false
    }
}
