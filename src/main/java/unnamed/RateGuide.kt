/*
 * Decides whether to ask the user for a rating, then shows either a custom rate dialog or the
 * in-app review flow. RateChecker.showRate reads the rate strategy and several shared-preference
 * counters, checks the network and the stored version, and picks a mode. The chosen branch then
 * hands one callback to all of its listeners. logEvent adds attribution and country pairs before
 * logging.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import com.obmeren.pdf.function.ShowRateCallback
import pdf.document.scanner.R

object RateGuide : RateDialogs() {

    @JvmField
    val dialogMode = 1
    @JvmField
    val inAppReviewMode = 2

    /**
     * Runs on first access of RateGuide; appContext must already be set, or the !! throws.
     */
    init {
        FeedbackHelper.appName = AppEnvironment.appContext!!.getString(R.string.app_name2)
        FeedbackHelper.supportEmail = "support@feedback.example"
    }

    class RateChecker {

        var firstRun: Boolean = false

        init {
            AppEnvironment.packageName
        }

        /**
         * Returns true only when the custom dialog is shown; the in-app review path and the
         * no-prompt path both return false.
         */
        fun showRate(context: Activity): Boolean {
            var mode = 0
            val rateHelper = RateDialogs
            val strategy = rateHelper.getRateStrategy()
            // mode stays 0, so nothing is shown, unless the strategy allows repeated prompts and
            // every check below passes.
            if (strategy.autoRepeat) {
                val isFirstRun = firstRun
                // A true value under this PrefCommon key skips the prompt entirely.
                if (!PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)
                        .getBoolean("sp_key_rdgabr_dkfks", false)
                ) {
                    val cm =
                        AppEnvironment.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = cm.activeNetworkInfo
                    // Prompting needs an active connection and a version string that differs from
                    // the one saved under sp_key_rdcvn.
                    val shouldSchedule = if (networkInfo != null && networkInfo.isConnected &&
                        !TextUtils.equals(
                            rateHelper.getMajorMinorVersion(
                                AppEnvironment.appContext!!,
                                context.packageName
                            ),
                            PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)
                                .getString("sp_key_rdcvn", "")
                        )
                    ) {
                        val currentTime = System.currentTimeMillis()
                        // On a later run, rateCount must be below 2, and either the last update is
                        // at least 86,400,000 ms (24 hours) old or koacid_dkfkks is 2 or more; a
                        // lastUpdateTime of 0 fails the time test.
                        if (!isFirstRun) {
                            val lastUpdateTime = AppInstallTracker.lastUpdateTime
                            rateHelper.rateCount < 2 &&
                                    (lastUpdateTime != 0L && currentTime - lastUpdateTime >= 24 * 60 * 60 * 1000L ||
                                            PrefsManager.openProxyFromApp("inappconfig", 0)
                                                .getInt("koacid_dkfkks", 0) >= 2)
                        } else {
                            val appMap = PrefsManager.openProxyFromApp("inappconfig", 0)
                            val intValue = appMap.getInt("kufc_iasdwij", 0)
                            // On a first run this counter allows two prompts: stored 0 or 1 is
                            // incremented and passes, and 2 or more fails.
                            if (intValue >= 2) {
                                false
                            } else {
                                PrefsManager.openProxyFromApp("inappconfig", 0)
                                    .putInt("kufc_iasdwij", intValue + 1)
                                true
                            }
                        }
                    } else {
                        false
                    }
                    shouldSchedule
                } else {
                    false
                }.takeIf { it }?.also {
                    mode = if (strategy.ugirFlag) {
                        inAppReviewMode
                    } else {
                        dialogMode
                    }
                }
            }
            when (mode) {
                dialogMode -> {
                    // Enter Custom Feedback Dialog
                    val packageName = AppEnvironment.packageName
                    val callback = RateDialogCallback(this, context)
                    val dialog = RateDialogs.RateConfirmDialog(context).apply {
                        // 启动反馈控件
                        suggestionListener = DialogNegativeListener(callback, context)
                        positiveListener = RateClickListener(context, packageName, callback)
                        setOnShowListener(ShowRecordListener(callback))
                        setOnDismissListener(DialogDismissListener(callback))
                        setCanceledOnTouchOutside(false)
                    }
                    dialog.show()
                    return true
                }
                inAppReviewMode -> {
                    val helper: ReviewFlow = ReviewFlow(context)
                    val callback = ShowRateCallback(helper, context)
                    // The complete and failure listeners run on the background executor; the
                    // success listener is added without one, so it uses the task's default.
                    val reviewTask = helper.reviewManager.requestReviewFlow()

                    reviewTask.apply {
                        val executor = ExecutorHolder3.backgroundExecutor
                        addOnCompleteListener(executor, ReviewCompleteListener(helper))
                        addOnFailureListener(executor, ReviewFailureListener(helper))
                        addOnSuccessListener(ReviewSuccessListener(helper, callback))
                    }
                    return false
                }
                else -> return false
            }
        }
    }

    @JvmStatic
    fun logEvent(rateGuide: RateGuide, name: String, vararg params: String) {
        // For params ("a", "b") the logged list is a, b, buyusersource, source, country, resolved
        // value, with unknown standing in for a null source or value.
        val extraParams = params.toMutableList().apply {
            add("buyusersource")
            add(AttributionRegistry.instance.source ?: "unknown")
            add("country")
            add(ValueResolver.resolveValue() ?: "unknown")
        }
        EventLogger.log(name, *extraParams.toTypedArray())
    }
}
