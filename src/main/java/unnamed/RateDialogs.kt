/*
 * Provides two rating dialogs and the shared helpers they call. The RateHelper companion logs
 * events, reads the app's major.minor version, resets the daily rate count and chooses a rate
 * strategy, either a persisted A/B pick or a default built in code. StarRateDialog lets the user
 * tap one to five stars. A delayed task then compares the star count with the strategy's frameSize
 * and either opens the store or records the low score, and finally dismisses whatever dialog
 * dialogRef holds. RateConfirmDialog animates its stars in sequence and sends ok, fifth-star,
 * suggestion and close clicks to listeners, logging, and dismissal.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.android.absbase.base.R
import com.android.absbase.utils.R as UtilsR
import java.lang.ref.WeakReference

open class RateDialogs {
    companion object RateHelper {
        /**
         * Weakly held dialog that the star dialog's delayed task dismisses; while it is null or
         * cleared, that task dismisses nothing.
         */
        @JvmField
        var dialogRef: WeakReference<StarRateDialog>? = null

        /**
         * Web fallback passed to openMarket; built from AppEnvironment.packageName when the
         * companion initializes and reassignable afterwards.
         */
        @JvmField
        var storeUrl = "https://play.google.com/store/apps/details?id=${AppEnvironment.packageName}"

        /**
         * Returns the first two dot-separated parts of the package's versionName, e.g. "2.5.13"
         * gives "2.5"; returns null when the context is null, the lookup throws, versionName is
         * null, or it has a single part such as "7".
         */
        fun getMajorMinorVersion(context: Context?, packageName: String): String? {
            var versionName: String? = null
            val pi: PackageInfo? = try {
                context?.packageManager?.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            versionName = pi?.versionName
            if (versionName != null) {
                val items = "\\.".toRegex().split(versionName)
                // Trailing empty pieces are dropped, so "3." splits to ["3", ""], becomes ["3"],
                // and yields null.
                val version = items.dropLastWhile { it.isEmpty() }.toTypedArray()
                if (version.size >= 2) {
                    return version[0] + "." + version[1]
                }
            }
            return null
        }


        /**
         * Throws when appContext is null, because of the !! on that call.
         */
        fun getStringRes(res: Int): String {
            return AppEnvironment.appContext!!.resources.getString(res)?:""
        }

        /**
         * Logs under "score_dlg" with the resolved country, the paid flag as "true" or "false",
         * and the buy user, using "unknown" in place of nulls.
         */
        fun logRateAction(action: String) {
            EventLogger.log("fun", "score_dlg", "action", action, "appcountry",
                    ValueResolver.resolveValue()?:"unknown",
                    "usertype", "" + AttributionRegistry.isPaidUser(), "buyuser",
                    AttributionRegistry.buyUser ?:"unknown")
        }

        fun logGuideAction(action: String) {
            EventLogger.log("fun", "rate_guide", "action", action, "buyuser",
                    AttributionRegistry.buyUser?:"unknown")
        }

        // Today's rate count; the stored count is reset when the last rate day is not today.
        val rateCount: Int
            get() {
                // When no last-rate timestamp is stored, the default 0 is not today, so the first
                // read zeroes the count. This getter only reads or resets; it never advances the
                // count or the stored day.
                if (DateUtils.isSameDay(PrefsManager.openProxyFromApp("PrefCommon", Context.MODE_PRIVATE)
                                .getLong("sp_key_rdlst", 0), System.currentTimeMillis())) {
                    return PreferenceStore2(PrefsManager.openProxyFromApp("PrefCommon",
                            Context.MODE_PRIVATE), "PrefCommon", null).getInt("sp_key_rdst", 0)
                }
                PreferenceStore2(PrefsManager.openProxyFromApp("PrefCommon",
                        Context.MODE_PRIVATE), "PrefCommon", null).putInt("sp_key_rdst", 0)
                return 0
            }

        // Picks the A/B rate strategy, remembering the chosen tag; falls back to a default one.
        fun getRateStrategy(): JsonConfigParser.ParsedConfig {
            // Slot 4 of the registry holds the strategy rules. With more than one rule, a tag
            // saved earlier wins; otherwise a weighted pick runs and its tag is saved so that
            // later calls reuse the same rule.
            val rules: List<JsonConfigParser.ParsedConfig>? = AbTestManager.registry.getItems(4, JsonConfigParser::class.java)
            var parsedConfig: JsonConfigParser.ParsedConfig? = null
            if (rules != null) {
                if (rules.size > 1) {
                    val abTagId = PrefsManager.getDefaultProxy().getString("strategy_ab_tag_4", null)
                    val abText = StringBuilder()
                    // Builds "index:abVersion" entries, e.g. "0:a,1:b," before the trailing comma
                    // is stripped; a tag match breaks out early, and the partial text is then
                    // ignored.
                    for ((index, v) in rules.withIndex()) {
                        abText.append("$index:${v.abVersion},")
                        // An empty saved tag never matches, so in that case a fresh pick happens
                        // on every call.
                        if (null != abTagId && abTagId.isNotEmpty() && abTagId == v.tag) {
                            parsedConfig = v
                            break
                        }
                    }

                    if (null == parsedConfig) {
                        // The pool's pick is parsed as a rule index, with 0 used when the pick is
                        // null or not numeric.
                        val abVersionIndex = WeightedTextPool.parse(abText.removeSuffix(",").toString()).pickRandom()?.toIntOrNull()
                                ?: 0
                        // getOrNull turns an out-of-range index into null instead of throwing; no
                        // tag is saved then, and the default strategy below is returned.
                        parsedConfig = rules.getOrNull(abVersionIndex)
                        parsedConfig?.let {
                            val proxy = PrefsManager.getDefaultProxy()
                            proxy.putString("strategy_ab_tag_4", it.tag)
                            (proxy as PrefsManager.PrefsBase).commit()
                        }
                    }

                } else {
                    // A single rule is used directly and no tag is persisted; a null or empty list
                    // falls through to the default.
                    parsedConfig = rules.getOrNull(0)
                }
            }

            // The default strategy always sets autoRepeat. It sets autoFocus, and a frameSize of
            // 4, only for a paid user whose resolved value equals "IN" or "ID" ignoring case;
            // otherwise frameSize keeps its constructor value.
            return if (parsedConfig != null) parsedConfig as JsonConfigParser.ParsedConfig else {
                val rateStrategyConfig = JsonConfigParser.ParsedConfig()
                val provider = AttributionRegistry.isPaidUser()

                var matchCountry: String? = null
                if (provider) {
                    val countries = arrayOf("IN", "ID")
                    val buyGaid = ValueResolver.resolveValue()
                    if (null != buyGaid) {
                        for (c: String in countries) {
                            if (c.equals(buyGaid, true)) {
                                matchCountry = c
                                break
                            }
                        }
                    }
                }
                val autoFocus = provider && null != matchCountry
                rateStrategyConfig.autoRepeat = true
                rateStrategyConfig.autoFocus = autoFocus
                if (autoFocus) {
                    rateStrategyConfig.frameSize = 4
                }

                return rateStrategyConfig
            }
        }

        /**
         * Logs under "scorev_dlg". For the "star" action it appends the score twice. For example,
         * star 4 with country "IN" adds "star","4","s_4","IN", so the last pair is keyed by the
         * score. A null star becomes "-1".
         */
        fun logStarEvent(action: String, star: Int?) {
            var message = "scorev_dlg"
            val uid = AttributionRegistry.buyUser ?:"unknown"
            val type = "" + AttributionRegistry.isPaidUser()
            val country = ValueResolver.resolveValue()?:"unknown"
            val codeKey = mutableListOf("action", action, "appcountry", country, "usertype", type, "buyuser", uid)

            val score = (star ?: -1).toString()

            if (TextUtils.equals(action, "star")) {
                codeKey.add("star")
                codeKey.add(score)
                codeKey.add("s_$score")
                codeKey.add(country)
            }

            val resultPair = codeKey.toTypedArray()
            EventLogger.log("fun", message, *resultPair)
        }
    }


    /**
     * Callbacks from StarRateDialog. handlesStoreRedirect and handlesLowRating returning true
     * stop the dialog's own store launch or toast.
     */
    interface RateListener {
        fun onCancelled()
        fun onShown()
        fun onDismissed()
        fun shouldSkipRate(): Boolean
        fun handlesStoreRedirect(): Boolean
        fun onDismiss()
        fun handlesLowRating(stars: Int): Boolean
    }


    /**
     * The constructor's context and package name feed the version lookup and the store launch; the
     * listener may be null, in which case the dialog's own toasts and store launch always run.
     */
    class StarRateDialog(val mContext: Context,
                         val mPackageName: String,
                         val listener: RateListener?):
            StackedDialog(mContext, 0, UtilsR.style.dialog_style), View.OnClickListener {

        var star1: ImageView? = null
        var star2: ImageView? = null
        var star4: ImageView? = null
        var star3: ImageView? = null
        var star5: ImageView? = null
        var ratingTexts: Array<String>? = null
        var rateText: TextView? = null

        /**
         * Inflates the layout and sets the width to 90% of the screen width. It caches the five
         * stars, the label, and one text per star, and registers this dialog as each star's click
         * handler.
         */
        override fun onContextReady(context: Context) {
            setContentView(R.layout.sc_dialog_virtual_rate)
            val lp = window?.attributes
            lp?.width = (AppEnvironment.appContext!!.getScreenWidth() * 0.9).toInt()
            window?.attributes = lp
            // Entry i is shown when star i+1 is tapped, so the order must follow the star order.
            ratingTexts = arrayOf(RateHelper.getStringRes(R.string.rate_start_1), RateHelper.getStringRes(R.string.rate_start_2), RateHelper.getStringRes(R.string.rate_start_3), RateHelper.getStringRes(R.string.rate_start_4), RateHelper.getStringRes(R.string.rate_start_5))
            val rateImageBanner = findViewById<ImageView>(R.id.rate_banner)
            star1 = findViewById(R.id.iv_star_1)
            star1?.setOnClickListener(this@StarRateDialog)
            star2 = findViewById(R.id.iv_star_2)
            star2?.setOnClickListener(this@StarRateDialog)
            star3 = findViewById(R.id.iv_star_3)
            star3?.setOnClickListener(this@StarRateDialog)
            star4 = findViewById(R.id.iv_star_4)
            star4?.setOnClickListener(this@StarRateDialog)
            star5 = findViewById(R.id.iv_star_5)
            star5?.setOnClickListener(this@StarRateDialog)
            rateText = findViewById(R.id.tv_rate)
            // Show and dismiss events are forwarded to the listener.
            setOnShowListener { listener?.onShown() }
            setOnDismissListener { listener?.onDismissed() }
        }

        /**
         * Selects every star up to the tapped one and maps it to index 0–4. Any other view leaves
         * the index at -1, so the text stays as it is but the delayed task still runs with starNum
         * 0.
         */
        override fun onClick(v: View) {
            var index = -1
            when (v.id) {
                R.id.iv_star_1 -> {
                    star1?.isSelected = true
                    star2?.isSelected = false
                    star3?.isSelected = false
                    star4?.isSelected = false
                    star5?.isSelected = false
                    index = 0
                }
                R.id.iv_star_2 -> {
                    star1?.isSelected = true
                    star2?.isSelected = true
                    star3?.isSelected = false
                    star4?.isSelected = false
                    star5?.isSelected = false
                    index = 1

                }
                R.id.iv_star_3 -> {
                    star1?.isSelected = true
                    star2?.isSelected = true
                    star3?.isSelected = true
                    star4?.isSelected = false
                    star5?.isSelected = false
                    index = 2
                }
                R.id.iv_star_4 -> {
                    star1?.isSelected = true
                    star2?.isSelected = true
                    star3?.isSelected = true
                    star4?.isSelected = true
                    star5?.isSelected = false
                    index = 3
                }
                R.id.iv_star_5 -> {
                    star1?.isSelected = true
                    star2?.isSelected = true
                    star3?.isSelected = true
                    star4?.isSelected = true
                    star5?.isSelected = true
                    index = 4
                }
                else -> {
                }
            }

            if (index != -1) {
                rateText?.text = ratingTexts?.get(index)
            }

            // The result is handled in a task scheduled through DelayedRunnable rather than
            // inline, so the selected stars and text are visible before the dialog reacts.
            DelayedRunnable(Runnable {
                val starNum = index + 1
                RateHelper.logStarEvent("star", starNum)
                // The strategy is fetched again on each tap, which may run and persist an A/B
                // pick. With frameSize 4, four or five stars go to the store and one to three
                // stay.
                if (starNum >= RateHelper.getRateStrategy().frameSize) {
                    RateHelper.logStarEvent("call_gp", null)
                    val curversion = RateHelper.getMajorMinorVersion(mContext, mPackageName)
                    // Stores the current major.minor version, or "" when it is unknown.
                    PrefsManager.openProxyFromApp("PrefCommon",
                            Context.MODE_PRIVATE).edit().putString("sp_key_rdcvn", curversion
                            ?:"").apply()
                    // A listener returning true takes over the redirect, so neither the market
                    // launch nor the toast happens.
                    if (null == listener || !listener.handlesStoreRedirect()) {
                        IntentLauncher2.INSTANCE.openMarket(mPackageName, "com.android.vending", storeUrl)
                        Toast.makeText(AppEnvironment.appContext!!,
                                RateHelper.getStringRes(R.string.rate_toast_go_gp),
                                Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // A low score sets a flag and stores the star count, in two separate
                    // asynchronous edits.
                    PrefsManager.openProxyFromApp("PrefCommon",
                            Context.MODE_PRIVATE).edit().putBoolean("sp_key_rdgabr_dkfks", true).apply()
                    PrefsManager.openProxyFromApp("PrefCommon",
                            Context.MODE_PRIVATE).edit().putInt("sp_key_rdgabrs_dfasdf", starNum).apply()

                    // A listener returning true from handlesLowRating suppresses the low-rating
                    // toast.
                    if (null == listener || !listener.handlesLowRating(starNum)) {
                        Toast.makeText(AppEnvironment.appContext!!,
                                RateHelper.getStringRes(R.string.rate_toast_not_go_gp),
                                Toast.LENGTH_SHORT).show()
                    }
                }
                // Dismisses the dialog held by dialogRef, not necessarily this instance.
                dialogRef?.get()?.dismiss()
            }, 500L, 1, 500L, 1).schedule()

        }

    }


    /**
     * Confirmation dialog whose stars grow in one after another. The ok button and the fifth star
     * both run positiveListener before dismissing; cancel runs suggestionListener.
     */
    class RateConfirmDialog(context: Context):
            StackedDialog(context, 0, UtilsR.style.dialog_style) {


        var positiveListener: View.OnClickListener? = null
        var suggestionListener: View.OnClickListener? = null
        var star1: ImageView? = null
        var star2: ImageView? = null
        var star3: ImageView? = null
        var star4: ImageView? = null
        var star5: ImageView? = null
        var okButton: TextView? = null
        var cancelButton: TextView? = null
        var closeView: View? = null

        init {
            priority = 512
        }


        /**
         * Creates, but does not start, a float animator for the named property with the given
         * delay and duration; animateStar starts these together through an AnimatorSet.
         */
        @SuppressLint("ObjectAnimatorBinding")
        fun createScaleAnimator(view: View,
                                propertyName: String,
                                from: Float,
                                to: Float,
                                duration: Long,
                                startDelay: Long): Animator {
            val objectAnimator = ObjectAnimator.ofFloat(view,
                    propertyName, from, to)
            objectAnimator?.startDelay = startDelay
            objectAnimator?.duration = duration
            return objectAnimator
        }


        /**
         * Hides the star and builds four scale phases per axis, all played together and ordered by
         * start delays: 0.3→1.2 over 0–240 ms, 1.2→0.97 over 240–720, 0.97→1.01 over 760–1240, and
         * 1.01→1 over 1240–1480. The set is handed to AnimationStarter, which is posted on the
         * star after startDelay ms. A null star is ignored.
         */
        @SuppressLint("Recycle")
        fun animateStar(star: View?, startDelay: Int) {
            if (null == star) {
                return
            }

            // 240 ms; every duration and delay below is a multiple of it, plus a 40 ms gap.
            val FRAME_DURATION = 60L * 4
            star.visibility = View.INVISIBLE

            var showAnimator = createScaleAnimator(star, "scaleX", 0.3f, 1.2f, FRAME_DURATION, 0)
            val showAnimator2 = createScaleAnimator(star, "scaleY", 0.3f, 1.2f, FRAME_DURATION, 0)

            val endAnimator= createScaleAnimator(star, "scaleX", 1.2f, 0.97f, FRAME_DURATION * 2, FRAME_DURATION)
            val endAnimator2 = createScaleAnimator(star, "scaleY", 1.2f, 0.97f,FRAME_DURATION * 2, FRAME_DURATION)

            val arCommon = createScaleAnimator(star, "scaleX", 0.97f, 1.01f, FRAME_DURATION * 2, FRAME_DURATION * 3 + 40)
            val arCommon2 = createScaleAnimator(star, "scaleY", 0.97f, 1.01f,FRAME_DURATION * 2, FRAME_DURATION * 3 + 40)

            val finalAnimator = createScaleAnimator(star, "scaleX", 1.01f, 1f, FRAME_DURATION, FRAME_DURATION * 5 + 40)
            val finalAnimator2 = createScaleAnimator(star, "scaleY", 1.01f, 1f, FRAME_DURATION, FRAME_DURATION * 5 + 40)

            val set = AnimatorSet()
            set.playTogether(showAnimator, endAnimator, arCommon, finalAnimator, showAnimator2, endAnimator2, arCommon2, finalAnimator2)

            val runnable = AnimationStarter(star, set)
            star.postDelayed(runnable, startDelay.toLong())
        }

        /**
         * Inflates the layout and sets the width to 90% of the screen width. It wires each button
         * to logging, a listener and dismissal, and leaves the stars invisible until the delayed
         * animation starts.
         */
        override fun onContextReady(context: Context) {
            setContentView(R.layout.sc_dialog_rate_confirm)
            val lp = window?.attributes
            lp?.width = (AppEnvironment.appContext!!.getScreenWidth() * 0.9).toInt()
            window?.attributes = lp
            contentView = findViewById<View>(R.id.root_view)

            star1 = findViewById(R.id.start_one)
            star2 = findViewById(R.id.start_two)
            star3 = findViewById(R.id.start_three)
            star4 = findViewById(R.id.start_four)
            star5 = findViewById(R.id.start_five)

            star1?.visibility = View.INVISIBLE
            star2?.visibility = View.INVISIBLE
            star3?.visibility = View.INVISIBLE
            star4?.visibility = View.INVISIBLE
            star5?.visibility = View.INVISIBLE


            okButton = findViewById(R.id.ok)
            okButton?.setOnClickListener {
                positiveListener?.onClick(it)
                dismiss()
            }

            cancelButton = findViewById(R.id.cancel)
            cancelButton?.setOnClickListener {
                // The suggestion click is logged before the listener runs and before the dialog is
                // dismissed.
                RateHelper.logRateAction("suggestion")
                suggestionListener?.onClick(it)
                dismiss()
            }


            closeView = findViewById<View>(R.id.rate_close)
            closeView?.setOnClickListener {
                RateHelper.logRateAction("close")
                dismiss()
            }


            // The key listener logs the back press but returns false, so the back key still
            // reaches the dialog's own handling.
            setOnKeyListener(BackKeyListener)
            // Tapping the fifth star acts like ok but logs "give_star" first.
            star5?.setOnClickListener {
                RateHelper.logRateAction("give_star")
                positiveListener?.onClick(it)
                dismiss()
            }

            // After 400 ms, the stars start with offsets of 0, 80, 160, 240 and 320 ms, so they
            // animate left to right.
            PriorityTaskExecutor.mainHandler.postDelayed({
                animateStar(star1, 0)
                animateStar(star2, 80)
                animateStar(star3, 80 * 2)
                animateStar(star4, 80 * 3)
                animateStar(star5, 80 * 4)
            }, 400)

        }

    }


}
