/*
 * Runs the launch screen: it sets up display-cutout handling, updates launch counters in
 * preferences, and on the very first open shows a privacy consent panel that must be agreed to
 * before anything navigates. After an optional start delay, a posted callback either schedules
 * proceed() or starts a splash animation runnable. proceed() is the single exit: it runs a chain
 * of billing-eligibility checks and then opens BillingActivity or MainActivity2. The navigated
 * flag, shared with onDestroy, makes sure only one exit happens even though back presses, timers
 * and the consent callback can all call proceed(). Every log event from logSplashEvent carries the
 * same attribution, country and purchase-detail pairs.
 */
package com.obmeren.pdf.ui

import android.content.Intent
import android.os.Build
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager

import pdf.document.scanner.R

import unnamed.AppEnvironment
import unnamed.AppPrefs
import unnamed.AttributionRegistry
import unnamed.BillingConfigProvider
import unnamed.BillingHelper
import unnamed.DateUtils
import unnamed.EventLogger
import unnamed.EventTracker
import unnamed.GuideDialog
import unnamed.IntentLauncher2
import unnamed.NetworkChecker
import unnamed.PrefsManager
import unnamed.PriorityTaskExecutor
import unnamed.ResultPair
import unnamed.ScreenUtils
import unnamed.SplashAnimRunnable
import unnamed.ValueResolver
import unnamed.AppConfig
import unnamed.ActivityTracker
import com.obmeren.pdf.ui.widget.SplashPrivacyView

class SplashActivity : NoBarBaseActivity() {

    /**
     * One-shot guard: set once proceed() commits to leaving, and by onDestroy, so every later
     * proceed() call returns at once.
     */
    private var navigated = false

    private var guideEnabled = false
    private var firstOpen = true

    private var lastBackPressTime = 0L

    /**
     * privacyAgreed is set by the consent panel; proceedPending records that proceed() was called
     * before consent, so the agree click can call it again.
     */
    private var privacyAgreed = false
    private var proceedPending = false

    /**
     * Run directly from proceed(), not posted; it opens the main screen and closes the splash so
     * back does not return here.
     */
    private val openMainRunnable = object : Runnable {
        override fun run() {
            val intent = Intent(this@SplashActivity, MainActivity2::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun onBackPressed() {
        // When the remote "splash_back" switch is off, back behaves normally; otherwise a second
        // press within 2000 ms calls proceed() instead of the default back action.
        if(!EventTracker.config.isEnabled("splash_back")){
            super.onBackPressed()
            return
        }
        val nowClick = System.currentTimeMillis()
        // lastBackPressTime starts at 0, so the first press always takes the toast branch; for
        // example, presses at t=5000 and t=6500 differ by 1500, so the second proceeds.
        if(nowClick - lastBackPressTime < 2000){
            EventLogger.logEvent("splash_main","action","back2")
            proceed()
            return
        } else {
            android.widget.Toast.makeText(baseContext,R.string.click_again_to_exit, android.widget.Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // On Android P and newer, the platform cutout mode lets the layout draw into the
        // short-edge cutout area; older versions fall to the vendor branches below.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            // Let the content extend into the display cutout
            window?.apply {
                attributes = attributes?.apply {
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        } else if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && Build.VERSION_CODES.P > Build.VERSION.SDK_INT){
            // Vendor specific notch handling before Android P
            val cwin = window
            // Applies only from O up to, but not including, P, and picks a vendor probe by
            // comparing Build.BRAND case-insensitively; each probe uses reflection and returns
            // false on any exception, so a missing class or method just skips the step.
            if(Build.BRAND.equals("xiaomi",true)){
                fun isXiaomi(): Boolean {
                    return try {
                        val cls = Class.forName("android.os.SystemProperties")
                        val getInt = cls.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
                        // Reads an integer system property through reflection on a hidden class
                        // with default 0; only the value 1 counts as a notch.
                        val notch = getInt.invoke(null, "ro.miui.notch", 0) as Int
                        notch == 1
                    } catch (e: Throwable) {
                        false
                    }
                }
                if(isXiaomi() && cwin != null){
                    try {
                        val method = Window::class.java.getMethod("addExtraFlags", Int::class.javaPrimitiveType)
                        // The empty catch leaves the window as it is if the method is absent on
                        // this build.
                        method.invoke(cwin, 0x00000700)
                    } catch (e:Exception){

                    }
                }
            } else if(Build.BRAND.equals("oppo",true)){
                val context = AppEnvironment.appContext!!
                fun getFtFeature(): Boolean {
                    return try {
                        context.packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                    } catch (e: Exception) {
                        false
                    }
                }
                getFtFeature()
            } else if(Build.BRAND.equals("vivo",true)){
                val context = AppEnvironment.appContext!!
                fun hasNotchVivo(): Boolean {
                    return try {
                        // Loads a vendor class through the app class loader; the static method is
                        // invoked with the class object as receiver and its result cast to
                        // Boolean.
                        val cls = context.classLoader.loadClass("android.util.FtFeature")
                        val method = cls.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                        method.invoke(cls, 0x00000020) as Boolean
                    } catch (e: Exception) {
                        false
                    }
                }
                if(hasNotchVivo()){
                    ScreenUtils.dpToPx(27f)
                }
            } else if(Build.BRAND.equals("huaWei",true) || Build.BRAND.equals("honor",true)){
                val context = AppEnvironment.appContext!!
                fun isHuaWeiOrHonor(): Boolean {
                    return try {
                        val cls = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
                        val method = cls.getMethod("hasNotchInScreen")
                        method.invoke(cls) as Boolean
                    } catch (e: Exception) {
                        false
                    }
                }
                if(isHuaWeiOrHonor() && cwin != null){
                    try {
                        val clazz = Class.forName("com.huawei.android.view.LayoutParamsEx")
                        val constructor = clazz.getConstructor(WindowManager.LayoutParams::class.java)
                        // Wraps the current window attributes in the vendor layout-params class
                        // before the vendor flags are added to that wrapper.
                        val object1 = constructor.newInstance(cwin.attributes)
                        val method = clazz.getMethod("addHwFlags", Int::class.javaPrimitiveType)
                        method.invoke(object1, 0x00010000)
                    } catch(e:Exception){

                    }
                }
            }
        }

        // On O and newer the status and navigation bars are made translucent, so the splash layout
        // can draw behind them; on P and newer this adds to the cutout mode set above.
        window?.apply {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }

        setContentView(R.layout.activity_splash)

        val doa = System.currentTimeMillis()

        // The timestamp is written only while the stored value is still 0, so it keeps the first
        // launch time; on any later launch the first-open flag is set to false instead.
        if(AppPrefs.getPrefs().getLong("kfoat_dkfkdkdf",0L) == 0L){
            AppPrefs.getPrefs().putLong("kfoat_dkfkdkdf",doa)
        } else {
            AppPrefs.getPrefs().putBoolean("cm_loat_dkekf",false)
        }

        // On the first launch of a new calendar day the per-day counter goes back to 1 and three
        // other counters to 0; on the same day the counter becomes AppPrefs.getLaunchCount() plus
        // one.
        if(!unnamed.DateUtils.isSameDay(AppPrefs.getPrefs().getLong("kfoatid_dkfalsldf",0L),doa)){
            AppPrefs.getPrefs().putLong("kfoatid_dkfalsldf",doa)
            AppPrefs.getPrefs().putInt("koacid_dkfkks",1)
            AppPrefs.getPrefs().putInt("kufc_iasdwij",0)
            AppPrefs.getPrefs().putInt("kufc_ocr_sqwej",0)
            AppPrefs.getPrefs().putInt("kufc_pdf_qwesda",0)
        } else {
            AppPrefs.getPrefs().putInt("koacid_dkfkks",AppPrefs.getLaunchCount() + 1)
        }

        // Defaults to true, so it is true only on the launch that wrote the first timestamp,
        // before the flag was ever cleared.
        firstOpen = AppPrefs.getPrefs().getBoolean("cm_loat_dkekf",true)

        // On the first open the privacy consent panel is shown; the splash goes on only after the
        // user agrees.
        if(firstOpen){
            // The ViewStub is inflated only on first open, so the consent panel exists only then.
            val privacyView = findViewById<ViewStub>(R.id.viewstub_privacy_check).inflate() as SplashPrivacyView
            privacyView.setOnPrivacyViewClickListener(object : SplashPrivacyView.PrivacyClickListener {
                // If proceed() already ran and was held back, proceedPending is true and the agree
                // click restarts the exit right away.
                override fun onAgreeClicked() {
                    privacyAgreed = true
                    if(proceedPending) proceed()
                }
            })
        }

        if(!firstOpen){
            // Reuses the GuideDialog kept in its static instance field, creating and storing one
            // only when none is held.
            var guideDialog = GuideDialog.instance
            if(guideDialog == null){
                guideDialog = GuideDialog()
                GuideDialog.instance = guideDialog
            }
            guideDialog.showAd()
        }

        // When AppPrefs.getLaunchCount() is 1 the posted block waits 3000 ms, otherwise it runs at
        // once.
        val delayStart = if(AppPrefs.getLaunchCount() == 1) 3000L else 0L
        handler.postDelayed({
            val billingConfig = BillingHelper.styleConfig
            val match = billingConfig.selectedConfig
            // Takes spvLimit from the selected style config, or from the default config when none
            // is selected; only the value 1 allows the guide.
            val spvLimit = match?.spvLimit ?: billingConfig.defaultConfig.spvLimit()
            val showFunc = spvLimit == 1
            if(firstOpen) {
                EventLogger.logEvent("splash_video_config", "showFuncGuide", showFunc.toString())
            }
            // The guide needs three things at once: showFunc, a stored flag that defaults to true,
            // and a per-day counter of exactly 1.
            guideEnabled = showFunc && PrefsManager.openProxyFromApp("inappconfig", 0).getBoolean("cm_ssg_fkekf",true) &&
                    PrefsManager.openProxyFromApp("inappconfig", 0).getInt("koacid_dkfkks",0) == 1
            EventLogger.logEvent("showsplash")
            if(!guideEnabled) {
                // Without the guide, proceed() runs after a fixed 1000 ms; with it,
                // SplashAnimRunnable is posted after 1000 ms.
                scheduleMain("splash", 1000L)
            } else {
                handler.postDelayed(SplashAnimRunnable(this), 1000L)
            }
        }, delayStart)

        logSplashEvent("splash_main", "action", "firstOpenApp: " + firstOpen)

        if(firstOpen) {
            logSplashEvent("splash_main_first")
            // Checks the listed package names in order and logs only the first one installed, so
            // at most one event is sent.
            fun reportCompanyApp() {
                val appContext = AppEnvironment.appContext!!
                if (IntentLauncher2.isPackageInstalled(appContext, "com.aiscan")) {
                    EventLogger.logEvent("check_all_company_application", "pkgname", "com.aiscan")
                } else if (IntentLauncher2.isPackageInstalled(appContext, "com.kooky")) {
                    EventLogger.logEvent("check_all_company_application", "pkgname", "com.kooky")
                } else if (IntentLauncher2.isPackageInstalled(appContext, "pdf.document.reader")) {
                    EventLogger.logEvent("check_all_company_application", "pkgname", "pdf.document.reader")
                } else if (IntentLauncher2.isPackageInstalled(appContext, "horoscope.pro")) {
                    EventLogger.logEvent("check_all_company_application", "pkgname", "horoscope.pro")
                }
            }
            reportCompanyApp()
        }
    }

    fun scheduleMain(from: String, delay: Long?){
        // A null delay picks from the per-day counter: 5000 ms when it is 1, else 3000 ms. A
        // callback still pending after onDestroy finds navigated set and does nothing.
        val checkDelay = delay ?: (if(PrefsManager.openProxyFromApp("inappconfig", 0).getInt("koacid_dkfkks",0) == 1) 5000L else 3000L)
        PriorityTaskExecutor.mainHandler.postDelayed({
            proceed()
        }, checkDelay)
    }

    fun proceed() {
        if(navigated) return
        // On the first open nothing goes on until the privacy panel is agreed to.
        if(firstOpen && !privacyAgreed){
            proceedPending = true
            return
        }
        // Set before the checks, so any proceed() call that arrives later returns at once, even if
        // this call ends in BillingActivity.
        navigated = true
        var showBillingBeforeMain = false
        // Each check only runs while the previous ones passed; the failing reason is kept for logging
        var showBillingReason: ResultPair<Boolean,String?>
        val vipState = unnamed.AppConfig.switchState
        val vipStateBool = vipState.isEnabled()
        val currentTime = System.currentTimeMillis()
        // Each later check runs only while the result so far is true, so the second element always
        // holds the first reason that failed, or null if all passed.
        if(!NetworkChecker.isNetworkAvailable()){
            showBillingReason = ResultPair(false,"No network")
        } else {
            showBillingReason = ResultPair(BillingHelper.styleConfig.showBanner,if (BillingHelper.styleConfig.showBanner) null else "master switch:false")
        }
        if(showBillingReason.first){
            val notSubscribed = !BillingHelper.isSubscribed()
            showBillingReason = ResultPair(notSubscribed,if(notSubscribed) null else "already subscribe")
        }
        val match = BillingHelper.styleConfig.selectedConfig
        val sssLimit = match?.sssLimit ?: 3
        if(showBillingReason.first){
            // sssLimit 1 needs the switch on, 2 needs it off, 3 accepts either; with no selected
            // config the default is 3, so this check passes.
            val showVip = (sssLimit == 1 && vipStateBool) || (sssLimit == 2 && !vipStateBool) || sssLimit == 3
            showBillingReason = ResultPair(showVip,if(showVip) null else "switch:$sssLimit")
        }
        val lastShowTime = AppPrefs.getLastBillingTime()
        val showInterval = match?.ssIntervalMs ?: BillingHelper.styleConfig.defaultConfig.ssIntervalMs

        if(showBillingReason.first){
            // Strict comparison: with a last show at t=1000 and an interval of 500, the billing
            // screen is allowed only once currentTime exceeds 1500.
            val showTime = lastShowTime + showInterval < currentTime
            showBillingReason = ResultPair(showTime,if(showTime) null else "ssi:$showInterval")
        }

        val checkDay = match?.sswdLimit ?: 0

        if(showBillingReason.first){
            val showds = PrefsManager.openProxyFromApp("inappconfig", 0).getLong("kfoat_dkfkdkdf",0L)
            // A negative limit always blocks, 0 always passes, and n needs (n-1) days since the
            // stored first-launch time; for example, with n=3 the gap must be at least 172800000
            // ms, and the reason then shows whole elapsed days plus one.
            val showDay = if(checkDay < 0) false else if(checkDay == 0) true else (currentTime - showds >= (checkDay - 1) * 86400000L)
            showBillingReason = ResultPair(showDay,if(showDay) null else "sswd:$checkDay -> ${(currentTime - showds) / 86400000L + 1}")
        }

        val checkPVLimit = match?.sswcLimit ?: 1

        if(showBillingReason.first){
            val currentPV = PrefsManager.openProxyFromApp("inappconfig", 0).getInt("koacid_dkfkks",0)
            // Passes when the per-day counter is at least the limit, which defaults to 1.
            showBillingReason = ResultPair(currentPV >= checkPVLimit,if(currentPV >= checkPVLimit) null else "sswc:$checkPVLimit -> $currentPV")
        }

        val checkShowCountLimit = match?.ssmcId ?: 1

        if(showBillingReason.first){
            fun getBillingShowCount(): Int {
                return PrefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_ssbcid_dfkekfke",0)
            }
            val ssmc = getBillingShowCount()
            // With the default limit of 1, the billing screen passes only while the stored show
            // count is still 0.
            showBillingReason = ResultPair(ssmc < checkShowCountLimit,if(ssmc < checkShowCountLimit) null else "ssmcid:$checkShowCountLimit -> $ssmc")
        }

        if(showBillingReason.first){
            // Logs "1:" or "0:" followed by the five limits joined by dashes and the switch state;
            // a failed run also appends the reason in parentheses.
            EventLogger.logEvent("splash_billing","info","1:$sssLimit-$checkDay-$checkPVLimit-$checkShowCountLimit-$showInterval:"+vipStateBool)
        } else {
            "splash show billing: false(${showBillingReason.second})"
            EventLogger.logEvent("splash_billing","info","0:$sssLimit-$checkDay-$checkPVLimit-$checkShowCountLimit-$showInterval:"+vipStateBool+"("+showBillingReason.second+")")
        }

        // showBanner is checked again here, together with the final result of the chain.
        if(BillingHelper.styleConfig.showBanner && showBillingReason.first) {
            fun showBillingActivity(): Boolean {
                val sourceBill: String
                // This is true on the first open or when the guide ran, and is passed to
                // BillingActivity as an extra.
                val realBill = firstOpen || guideEnabled
                // With no network the user sees a toast and false is returned, so proceed() falls
                // through and opens the main screen instead.
                if(!NetworkChecker.isNetworkAvailable()){
                    android.widget.Toast.makeText(this,R.string.billing_dialog_no_network_tips, android.widget.Toast.LENGTH_SHORT).show()
                    return false
                }
                val realStyle = BillingConfigProvider.getConfig(101).frequency
                // A frequency of 3 on billing config 101 picks the style-3 layout; any other value
                // picks style 4.
                val layout = if(realStyle != 3) R.layout.layout_style_billing_4 else R.layout.layout_style_billing_3
                val intent = Intent(this, BillingActivity::class.java).apply {
                    addFlags(0x00040000)
                    putExtra("Ie_fgdfgdsjkf", "splash")
                    putExtra("isfo_dkekfkd",realBill)
                    // Passes the MainActivity2 class as an extra, so the billing screen has a next
                    // screen even though the splash does not open it here.
                    putExtra("IRAC_WEFDKKSDF", MainActivity2::class.java)
                    putExtra("isbi_qwesqw",101)
                    putExtra("false_kmsdlkj",true)
                    putExtra("iblri_fkdfke",layout)
                    putExtra("ibs_fdkfdkf",realStyle)
                }
                startActivity(intent)
                overridePendingTransition(R.anim.billing_slide_enter, R.anim.billing_slide_out)
                sourceBill = "splash"
                EventLogger.logEvent("inapp_billing_ui","enter",sourceBill,"ageBannerStyle",PrefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_subcript_banner_style",1).toString())
                BillingHelper.logEvent("billing_show","enter","splash","style",realStyle.toString(),"button_number",BillingConfigProvider.getConfig(101).getRetryDelay().toString())
                return true
            }
            val success = showBillingActivity()
            if(success){
                val lastDay = System.currentTimeMillis()
                // Computed before the new time is stored below, so it compares the current time
                // with the previous show.
                val continueIncrease = unnamed.DateUtils.isSameDay(lastDay,AppPrefs.getLastBillingTime())

                fun calculateBillingShowCount(oldCount:Int,isContinue:Boolean): Int {
                    return if(isContinue) oldCount + 1 else 1
                }
                // On the same day a stored count of 2 becomes 3; on a different day it starts
                // again at 1.
                val newCount = calculateBillingShowCount(AppPrefs.getPrefs().getInt("cm_ssbcid_dfkekfke", 0), continueIncrease)
                AppPrefs.getPrefs().putInt("cm_ssbcid_dfkekfke", newCount)

                AppPrefs.getPrefs().putLong("cm_ssblt_dkekfkd",lastDay)
                logSplashEvent("splash_main", "action", "to billing")
                showBillingBeforeMain = true
                // Only the splash is finished; openMainRunnable is skipped because
                // showBillingBeforeMain is now true.
                finish()
            }
        }

        if(!showBillingBeforeMain){
            openMainRunnable.run()
            logSplashEvent("splash_main", "action", "to main")
        }
        if(firstOpen || guideEnabled) {
            // When every check passed the reason is null, so "null" is logged as the text.
            logSplashEvent("billing_splash_check", "info", showBillingReason.second.toString())
        }
    }

    /**
     * The caller's key/value pairs come first; then pairs for buyer source and country are added,
     * with "unknown" when either is null, and then one pair for each of the two purchase events.
     */
    fun logSplashEvent(event: String, vararg kv: String) {
        val items = kv.toMutableList()
        items.add("buyusersource")
        items.add(AttributionRegistry.instance.buyUserSource ?: "unknown")
        items.add("country")
        val countryName = ValueResolver.resolveValue()
        items.add(countryName ?: "unknown")

        val purchaseEventNames = arrayOf("billing_free_trial","billing_paid")
        for(name in purchaseEventNames){
            val failReason = EventTracker.config.getDetail(name)
            val key = "P_"+name
            // The key is the event name with a "P_" prefix; the value combines the name, the
            // detail's source in brackets and ActivityTracker's description of the detail, which
            // takes "[error]" as its second argument.
            val value = name+"=[${failReason.getSource()}]"+ActivityTracker.describe(failReason,"[error]")
            items.add(key)
            items.add(value)
        }
        EventLogger.logEvent(event, *items.toTypedArray())
    }

    override fun onDestroy() {
        // Pending start or main callbacks may still run after this; they must not navigate.
        navigated = true
        super.onDestroy()
    }

    companion object {
        /** What the splash animation starts from when nothing else is given. */
        const val DEFAULT_FLAG = 0
    }
}
