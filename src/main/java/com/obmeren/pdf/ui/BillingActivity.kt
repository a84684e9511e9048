/*
 * Runs a subscription screen. onCreate reads launch extras, creates a BillingPurchaseFlow
 * presenter and asks it to load products, then shows either a premium view or a BillingBaseLayout
 * inflated into vipContainer. The presenter reports back through the BillingView callbacks
 * onProductsLoaded, onPurchaseResult and onClose. checkSubscriptionAndShow picks between the two
 * views based on whether the chosen product has an auto-renewing purchase. Closing by back or
 * onClose can first show a retain dialog, limited by a timestamp kept in the "inappconfig"
 * preferences, and finish starts targetActivity when one was passed in.
 */
package com.obmeren.pdf.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.billing.compat.BillingManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.obmeren.pdf.function.billing.BillingBaseLayout
import com.obmeren.pdf.ui.widget.LoadingView
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.BillingHelper
import unnamed.BillingPresenter
import unnamed.BillingPurchaseFlow
import unnamed.BillingActivityListener
import unnamed.BillingConfigProvider
import unnamed.BillingView
import unnamed.DialogButtonListener
import unnamed.DialogCancelListener
import unnamed.DialogListeners
import unnamed.ListUtils
import unnamed.EventLogger
import unnamed.PrefsManager
import unnamed.PurchaseDialogCallback
import unnamed.RetainDialog
import unnamed.SubscribeSuccessDialog
import unnamed.SubscriptionProduct
import unnamed.TryAgainDialog
import unnamed.DateUtils

class BillingActivity : NoBarBaseActivity(), BillingView {

    /**
     * Assigned in onCreate before loadProducts is called; onDestroy calls release on it, so the
     * activity must have passed onCreate first.
     */
    lateinit var billPresenter: BillingPresenter

    /**
     * Started by finish once this screen closes; null means nothing is launched. Read from a
     * serializable extra, and a value that is not an Activity class becomes null through the safe
     * cast.
     */
    var targetActivity: Class<out Activity>? = null

    /**
     * Inflated into vipContainer by showVipContainer; its root must be a BillingBaseLayout or the
     * cast there throws. An intent extra can override it.
     */
    var layoutResId = R.layout.layout_style_billing_3

    var loadingView: LoadingView? = null

    lateinit var vipContainer: RelativeLayout

    var premiumView: ViewGroup? = null

    /**
     * Set in onDestroy; checkSubscriptionAndShow returns at once when it is true, so late
     * presenter callbacks build no views.
     */
    var destroyed = false

    /**
     * Chooses, in showPremiumOrPurchase, between showing the premium view and showing the success
     * dialog.
     */
    var premiumGranted = false

    /**
     * Source tag from the intent, sent with analytics events and forwarded to targetActivity in
     * finish.
     */
    var entrance = ""

    var bannerStyle = 0

    /**
     * A value of 2 turns the retain dialog off in showExitPromoIfNeeded; the default 1 or any
     * other value allows it.
     */
    var exitPromoMode = 1

    /**
     * The layout currently in vipContainer; each call to showVipContainer(true) replaces it, and
     * onDestroy clears it.
     */
    var billingLayout: BillingBaseLayout? = null

    /**
     * Selects the BillingConfigProvider config, and is also handed to the presenter and to each
     * inflated layout.
     */
    var billingConfigId = 10
    var buttonCount: Int = 0

    /**
     * super.finish runs first, then the target is started with entrance and a true flag. Every
     * route to finish runs this, including the retry dialog lambdas and the premium close button.
     */
    override fun finish() {
        super.finish()
        val activityToLaunch = targetActivity
        if (activityToLaunch != null) {
            val intent = Intent(this, activityToLaunch)
            intent.putExtra("Ie_fgdfgdsjkf", entrance)
            intent.putExtra("ibr_fdkefkd", true)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val displayStyle = PrefsManager.getSharedPrefs("inappconfig", 0).getInt("cm_subcript_banner_style", 1)
        // The label joins bannerStyle with "-false", so style 3 logs "3-false", together with the
        // stored banner style (default 1).
        EventLogger.logEvent(EVENT_BILLING_UI, "close_back",
                bannerStyle.toString() + "-false", "ageBannerStyle", displayStyle.toString())
        // When the retain dialog is shown, this back press does not close the screen.
        if (!showExitPromoIfNeeded()) {
            super.onBackPressed()
        }
    }

    /**
     * Shows the retain dialog at most once a day; returns true when it was shown.
     */
    fun showExitPromoIfNeeded(): Boolean {
        // Mode 2 and enabled billing both return before any preference is read, so no timestamp is
        // written in those cases.
        if (exitPromoMode == 2) {
            return false
        }
        if (BillingHelper.isBillingEnabled()) {
            return false
        }
        val styleConfig = BillingHelper.styleConfig
        val selectedConfig = styleConfig.selectedConfig ?: styleConfig.defaultConfig
        // srpEnabled comes from the selected config, or from the default config when none is
        // selected.
        if (!(styleConfig.selectedConfig?.srpEnabled ?: styleConfig.defaultConfig.srpEnabled)) {
            return false
        }
        val now = System.currentTimeMillis()
        // The stored time is 0 until the dialog has been shown once; if DateUtils.isSameDay
        // matches it with now, the dialog is skipped.
        if (DateUtils.isSameDay(PrefsManager.getSharedPrefs("inappconfig", 0).getLong("cm_f_g_p_s_zzxwdas", 0L), now)) {
            return false
        }
        // Written before the dialog appears, so another close on the same day returns false and
        // closes normally.
        PrefsManager.getSharedPrefs("inappconfig", 0).putLong("cm_f_g_p_s_zzxwdas", now)
        val retainDialog = RetainDialog(this)
        retainDialog.listener = BillingActivityListener(this)
        EventLogger.logEvent(ANALYTICS_SRP_TAG_1, entrance, "retain_show")
        retainDialog.show()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)

        BillingManager
        val apiAvailability = GoogleApiAvailability.getInstance()
        val googlePlayStatus = apiAvailability.isGooglePlayServicesAvailable(AppEnvironment.appContext!!)
        if (googlePlayStatus != ConnectionResult.SUCCESS) {
            apiAvailability.getErrorString(googlePlayStatus)
        }

        // 解析Intent参数
        var presetPremium = false
        // Missing extras keep the field defaults, except bannerStyle, which falls back to 0 rather
        // than its current value.
        intent?.let {
            entrance = it.getStringExtra("Ie_fgdfgdsjkf") ?: ""
            @Suppress("UNCHECKED_CAST")
            targetActivity = it.getSerializableExtra("IRAC_WEFDKKSDF") as? Class<out Activity>
            premiumGranted = it.getBooleanExtra("false_kmsdlkj", premiumGranted)
            layoutResId = it.getIntExtra("iblri_fkdfke", layoutResId)
            bannerStyle = it.getIntExtra("ibs_fdkfdkf", 0)
            exitPromoMode = it.getIntExtra("ist_fdkfekf", exitPromoMode)
            billingConfigId = it.getIntExtra("isbi_qwesqw", billingConfigId)
            presetPremium = it.getBooleanExtra(EXTRA_PREMIUM_VIEW, false)
        }
        // This value is stored both as buttonCount, which the show analytics in showVipContainer
        // log, and as BillingManager.buttonNumber.
        val products = BillingConfigProvider.getConfig(billingConfigId).getRetryDelay()
        buttonCount = products
        BillingManager.buttonNumber = products
        loadingView = findViewById(R.id.loading_view)
        vipContainer = findViewById(R.id.rl_vip_container)
        billPresenter = BillingPurchaseFlow(this, entrance, bannerStyle, billingConfigId)
        billPresenter.loadProducts(this)
        // Passes the companion's pendingProductId and pendingSource, which other code can set
        // before it launches this screen.
        billPresenter.onMessage(pendingProductId, pendingSource)

        // With the premium extra set, the premium view is shown without checking the subscription.
        // Otherwise the check runs with true, so the first display logs its show events.
        if (presetPremium) {
            showPremiumView(true)
        } else {
            checkSubscriptionAndShow(true)
        }
    }

    /**
     * destroyed is set before the layout is notified and dropped and the presenter released, which
     * blocks any later checkSubscriptionAndShow.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        billingLayout?.onRefreshState()
        billingLayout = null
        billPresenter.release()
    }

    override fun onStart() {
        super.onStart()
        billingLayout?.onViewsBound()
    }

    override fun onStop() {
        super.onStop()
        billingLayout?.onPresenterAttached()
    }

    /**
     * Reached when a renewing purchase exists or a purchase succeeds. If premiumGranted is true,
     * the premium view is shown and vipContainer hidden; otherwise the success dialog opens.
     */
    fun showPremiumOrPurchase() {
        if (premiumGranted) {
            showPremiumView(true)
            showVipContainer(false, false)
        } else {
            SubscribeSuccessDialog(this).run {
                listener = PurchaseDialogCallback(this@BillingActivity)
                show()
            }
        }
    }

    /**
     * A null or empty list opens a retry dialog. Any other list repeats the subscription check
     * with false, so the show events from the first pass are not logged again.
     */
    override fun onProductsLoaded(products: List<SubscriptionProduct>?) {
        loadingView?.hide()
        if (products == null || products.isEmpty()) {
            // No products could be loaded: offer a retry dialog
            val layoutResid: Int? = R.layout.dialog_billing_no_network
            val onRetry: () -> Unit = { billPresenter.loadProducts(this) }
            val onCancel: () -> Unit = { finish() }
            val onClose: () -> Unit = { finish() }
            val dialog = TryAgainDialog(this, false)
            // If show throws, the method returns before any content or listener is attached.
            try {
                dialog.show()
            } catch (e: Exception) {
                return
            }

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                // The window content is replaced after show, so the no-network layout must contain
                // TextViews for title, detail, cancel and ok; the close view is optional through
                // its safe cast.
                dialogWindow.setContentView(layoutResid ?: R.layout.layout_alert_dialog)
                dialogWindow.setBackgroundDrawableResource(com.applovin.compat.R.color.transparent)

                val title = dialogWindow.findViewById<View>(com.facebook.R.id.title) as TextView
                val detail = dialogWindow.findViewById<View>(R.id.detail) as TextView
                val cancel = dialogWindow.findViewById<View>(com.applovin.compat.R.id.btn_cancel) as TextView
                val topCancel = dialogWindow.findViewById<View>(com.applovin.compat.R.id.btn_close) as? View
                val confirm = dialogWindow.findViewById<View>(com.applovin.compat.R.id.btn_ok) as TextView

                title.setText(R.string.billing_dialog_no_network_error)
                detail.setText(R.string.billing_dialog_no_network_tips)

                // The three button listeners differ only in their first argument: 0 for close, 1
                // for cancel and 2 for ok. Retry reloads products, and cancel and close call
                // finish.
                topCancel?.setOnClickListener(DialogButtonListener(0, R.string.billing_dialog_no_network_error,
                        R.string.billing_dialog_no_network_tips, R.string.billing_dialog_no_network_later,
                        R.string.billing_dialog_no_network_try_again, layoutResid, onClose, dialog, onCancel,
                        onRetry, true))

                cancel.setText(R.string.billing_dialog_no_network_later)
                cancel.setOnClickListener(DialogButtonListener(1, R.string.billing_dialog_no_network_error,
                        R.string.billing_dialog_no_network_tips, R.string.billing_dialog_no_network_later,
                        R.string.billing_dialog_no_network_try_again, layoutResid, onClose, dialog, onCancel,
                        onRetry, true))

                confirm.setText(R.string.billing_dialog_no_network_try_again)
                confirm.setOnClickListener(DialogButtonListener(2, R.string.billing_dialog_no_network_error,
                        R.string.billing_dialog_no_network_tips, R.string.billing_dialog_no_network_later,
                        R.string.billing_dialog_no_network_try_again, layoutResid, onClose, dialog, onCancel,
                        onRetry, true))

                // The back key cancels the dialog, which runs onCancel and so finishes the
                // activity; a touch outside the dialog is ignored.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(false)
            }
            dialog.setOnCancelListener(DialogCancelListener(onCancel))
            dialog.setOnDismissListener(DialogListeners)
        } else {
            checkSubscriptionAndShow(false)
        }
    }

    /**
     * The reference product is the longer of the year and month products when both exist (year 365
     * minus month 30 is 335, not negative, so year wins); otherwise it is whatever findProduct
     * returns for the year id.
     */
    fun checkSubscriptionAndShow(triggerExitPromo: Boolean) {
        if (destroyed) return

        val yearProduct = run {
            val yearProd = billPresenter.getProductInfo("com.billing.year")
            val weekProd = billPresenter.getProductInfo("com.billing.month")
            if (yearProd != null && weekProd != null) {
                if (yearProd.subscriptionPeriod.totalDays - weekProd.subscriptionPeriod.totalDays < 0) weekProd else yearProd
            } else billPresenter.findProduct("com.billing.year")
        }

        // Takes the first loaded product whose period is at least the reference period. With a
        // reference of 365 and products of 30 and 365 days, that is the 365-day product; with no
        // reference, the threshold is 0 and any product qualifies. A null result falls back to
        // findProduct.
        val latestProduct = billPresenter.getProducts()?.let { prods ->
            val filtered = prods.filter { p -> p.subscriptionPeriod.totalDays >= (yearProduct?.subscriptionPeriod?.totalDays ?: 0) }
            ListUtils.getItem(filtered, 0) as SubscriptionProduct?
        } ?: billPresenter.findProduct("com.billing.year")

        // Premium requires both a purchase and auto-renewal; anything else hides the premium view
        // and shows the billing layout.
        if (latestProduct != null && latestProduct.hasPurchase() && latestProduct.isAutoRenewing) {
            showPremiumOrPurchase()
        } else {
            showPremiumView(false)
            showVipContainer(true, triggerExitPromo)
        }
    }

    /**
     * Every show rebuilds the container: old views are removed, the old layout is notified, and a
     * fresh layout is inflated with the app context and added at full width and height (-1, -1).
     */
    fun showVipContainer(show: Boolean, showSrp: Boolean) {
        if (show) {
            vipContainer.removeAllViews()
            billingLayout?.onRefreshState()
            val layout = LayoutInflater.from(AppEnvironment.appContext!!).inflate(layoutResId, null) as BillingBaseLayout
            (layout.parent as? ViewGroup)?.removeView(layout)
            vipContainer.addView(layout, -1, -1)

            layout.setBillingPresenter(billPresenter)
            // The config id is applied on the first pre-draw, after the layout is attached. The
            // listener removes itself so it runs once, and returning false skips only that frame.
            layout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    layout.viewTreeObserver.removeOnPreDrawListener(this)
                    layout.setBillingConfigId(billingConfigId)
                    return false
                }
            })

            billingLayout = layout
            vipContainer.visibility = View.VISIBLE
            // The splash event is logged only when the intent carries the matching boolean extra;
            // the other two events are logged on every showSrp pass.
            if (showSrp) {
                val displayStyle = PrefsManager.getSharedPrefs("inappconfig", 0).getInt("cm_subcript_banner_style", 1)
                EventLogger.logEvent(EVENT_BILLING_UI, "activity", bannerStyle.toString() + "-false", "ageBannerStyle", displayStyle.toString(), "entrance", entrance)
                if (intent.getBooleanExtra("isfo_dkekfkd", false)) {
                    BillingHelper.logEvent(EVENT_BILLING_SPLASH_SHOW, "enter", entrance, "style", bannerStyle.toString(), "button_number", buttonCount.toString())
                }

                BillingHelper.logEvent("billing_show_vip", "entrance", entrance, "style", bannerStyle.toString(), "button_number", buttonCount.toString())
            }
        } else {
            vipContainer.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        loadingView?.show()
    }

    /**
     * The ViewStub is inflated only on the first show and the result is kept in premiumView, since
     * a stub cannot be inflated twice. Hiding before that first show does nothing.
     */
    fun showPremiumView(show: Boolean) {
        if (show && premiumView == null) {
            val stub = findViewById<ViewStub>(R.id.viewstub_premium).inflate() as ViewGroup
            premiumView = stub
            stub.apply {
                findViewById<View>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        this@BillingActivity.finish()
                    }
                })
            }
        }
        if (show) premiumView?.visibility = View.VISIBLE else premiumView?.visibility = View.GONE
    }

    /**
     * Logs like onBackPressed, but calls finish directly when no retain dialog is shown.
     */
    override fun onClose() {
        val displayStyle = PrefsManager.getSharedPrefs("inappconfig", 0).getInt("cm_subcript_banner_style", 1)
        EventLogger.logEvent(EVENT_BILLING_UI, "close", bannerStyle.toString() + "-false", "ageBannerStyle", displayStyle.toString())
        if (!showExitPromoIfNeeded()) {
            finish()
        }
    }

    /**
     * Only a successful result acts; a failure and the type are ignored.
     */
    override fun onPurchaseResult(success: Boolean, type: String?) {
        val isPurchase = success
        if (isPurchase) showPremiumOrPurchase()
    }

    companion object {
        private val EVENT_BILLING_UI = "inapp_billing_ui"
        private val EVENT_BILLING_SPLASH_SHOW = "billing_splash_show"
        private val ANALYTICS_SRP_TAG_1 = "private_alumb"
        private val EXTRA_PREMIUM_VIEW = "ispvn_fjdkfdk"
        /**
         * A static mutable value read in onCreate; JvmField exposes it as a plain static field to
         * Java callers.
         */
        @JvmField
        var pendingSource = ""
        @JvmField
        var pendingProductId: String? = null
    }
}
