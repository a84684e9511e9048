/*
 * Shows a prize wheel. onCreateView records visit data in the "inappconfig" preferences, inflates
 * the wheel from a ViewStub, and gives it the countdown and the icons and texts of
 * PrizeWheel.prizeItems. Tapping start picks an index weighted by each item's probability, then
 * runs a 5 s ValueAnimator whose listeners turn the wheel and call onPrizeSelected. That callback
 * inflates the result panel, fills its texts, stores the matching product in winningPrize and
 * starts an arrow animation. The continue button hands winningPrize to prizeCache.subscribe, while
 * closePrizeWheel and onDestroyView cancel the timers and animators.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.ui.widget.PrizeWheelLayout
import pdf.document.scanner.R

class PrizeWheelFragment : Fragment(), View.OnClickListener, OverlayFragment {
    /**
     * The product for the last prize shown. It stays null until a result appears, and the continue
     * click does nothing while it is null.
     */
    private var winningPrize: SubscriptionProduct? = null

    /**
     * Inflated once from its stub and reused afterwards. onDestroyView clears it because the view
     * hierarchy is rebuilt.
     */
    private var wheelLayout: PrizeWheelLayout? = null

    private var resultView: ViewGroup? = null

    /**
     * Repeats without end, so it is cancelled in onDestroyView and before being replaced.
     */
    private var arrowAnimator: ObjectAnimator? = null

    /**
     * Chosen once when the fragment is built. If the preference flag is true, a plain
     * BaseProductPurchaser(10) is used. Otherwise the shared SubscriptionBuyer is reused, and a
     * new one is created and stored as BaseProductPurchaser.shared when the shared instance is
     * null or of another type.
     */
    private val prizeCache = if (PrefsManager.openProxyFromApp("inappconfig", 0).getBoolean("cm_sb_dkkekfklskd", false)) BaseProductPurchaser(
        10
    ) else (if (BaseProductPurchaser.shared is SubscriptionBuyer) BaseProductPurchaser.shared else SubscriptionBuyer(
        10
    ).also { BaseProductPurchaser.shared = it })!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_prize_wheel_fragment, container, false)
        val time = System.currentTimeMillis()
        // Falls back to the application context when the fragment is not attached.
        val context = context ?: AppEnvironment.appContext!!
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(PrizeWheel.tagName.hashCode())
        // Records the open time and raises the show counter, so a stored 2 becomes 3.
        PrefsManager.openProxyFromApp("inappconfig", 0).putLong("cm_lsrwt_fkefk", time)
        val times = PrefsManager.openProxyFromApp("inappconfig", 0).getInt("cm_pwnusc_dkfekf", 0) + 1
        PrefsManager.openProxyFromApp("inappconfig", 0).putInt("cm_pwnusc_dkfekf", times)
        // -1 means the end time was never set, so it is stored only once and later openings count
        // down to the same moment.
        if (PrefsManager.openProxyFromApp("inappconfig", 0).getLong("cm_pwet_dkefk", -1L) == -1L) {
            // The countdown ends one day after it is first stored.
            PrefsManager.openProxyFromApp("inappconfig", 0).putLong("cm_pwet_dkefk", time + 86400000L)
        }
        PrizeWheel.logEvent("prizewheel_page_show")
        resultView?.visibility = View.GONE
        // If the stub is missing or does not inflate to a PrizeWheelLayout, the bare root is
        // returned with no listeners or prizes.
        val view: PrizeWheelLayout = wheelLayout ?: (root.findViewById<ViewStub>(R.id.layout_prize_wheel)?.inflate() as? PrizeWheelLayout)?.let { stub ->
            wheelLayout = stub
            stub
        } ?: return root
        view.visibility = View.VISIBLE
        val prizeClose = view.findViewById<View>(R.id.prize_close)
        val prizeStart = view.findViewById<View>(R.id.prize_start)
        prizeClose.setOnClickListener(this)
        prizeStart.setOnClickListener(this)
        // Remaining milliseconds. Example: the end time is stored 86,400,000 ms ahead and the page
        // is reopened 3,600,000 ms later, which gives 82,800,000.
        view.setCountdownTime(PrefsManager.openProxyFromApp("inappconfig", 0).getLong("cm_pwet_dkefk", -1L) - time)
        // Both arrays keep the order of prizeItems, so a slot index means the same item on the
        // wheel and in onPrizeSelected.
        view.setPrizes(PrizeWheel.prizeItems.map { it.iconResId }.toTypedArray(), PrizeWheel.prizeItems.map { it.textResId }.toTypedArray())
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        arrowAnimator?.cancel()
        arrowAnimator = null
        wheelLayout = null
        resultView = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_continue_layout -> {
                val activity = activity ?: return
                val product = winningPrize ?: return
                PrizeWheel.logEvent("prizewheel_result_click", "sku", product.productId ?: "null")
                val purchaseFrom = BillingHelper.encodeBillingParams(100, "prizewheel")
                // PrizeAdCallback gets this fragment and the product being bought.
                prizeCache.subscribe(activity, product, "", PrizeAdCallback(this, product), purchaseFrom)
            }
            R.id.prize_close, R.id.close -> closePrizeWheel()
            R.id.prize_start -> {
                // random falls in [0, totalProbability), and each item owns the range [sum, sum +
                // probability). Example: with probabilities 10, 30 and 60 out of 100, a random
                // value of 25 lies in [10, 40), so index is 1.
                val random = Threads.ศ(System.currentTimeMillis()).nextInt(PrizeWheel.totalProbability)
                var index = -1
                var sum = 0
                // Pick the item whose probability range contains the random value.
                PrizeWheel.prizeItems.forEachIndexed { i, item ->
                    val end = sum + item.probability
                    if (sum <= random && end > random) index = i
                    sum = end
                }
                // index stays -1 when the probabilities leave random uncovered. Debug builds
                // throw, and other builds pass -1 on so the spin picks a slot at random.
                if (AppEnvironment.isDebuggable && index == -1) {
                    throw IllegalStateException("error: value=$random")
                }
                wheelLayout?.setValue(index)
                wheelLayout?.let { wheelLayout ->
                    val listener = object : PrizeWheelLayout.PrizeWheelListener {
                        override fun onStart() {
                            PrizeWheel.logEvent("prizewheel_start_click")
                        }

                        // Called by the animation listeners once the wheel stops on index.
                        override fun onPrizeSelected(index: Int) {
                            val prizeItem = Threads.ะผ(PrizeWheel.prizeItems, index)
                            prizeItem?.let showResult@{ ourItem ->
                                PrizeWheel.logEvent("prizewheel_result_show", "sku", ourItem.sku)
                                // The result panel is inflated once and reused. If it cannot be
                                // found, only the winning event below is logged.
                                val userV1: ViewGroup = resultView ?: (view?.findViewById<ViewStub>(R.id.layout_prize_wheel_result)?.inflate() as? ViewGroup)?.let { stub ->
                                    resultView = stub
                                    stub
                                } ?: return@showResult
                                userV1.visibility = View.VISIBLE
                                val closeView = userV1.findViewById<View>(R.id.btn_continue_layout)
                                val closeView2 = userV1.findViewById<View>(R.id.close)
                                closeView.setOnClickListener(this@PrizeWheelFragment)
                                closeView2.setOnClickListener(this@PrizeWheelFragment)
                                val titleView = userV1.findViewById<TextView>(R.id.vip_title)
                                val vipDiscount: TextView = userV1.findViewById(R.id.vip_dest)
                                val bottomInfoView = userV1.findViewById<TextView>(R.id.bottom_text)
                                val title = userV1.findViewById<TextView>(R.id.btn_continue_title)
                                val detailView = userV1.findViewById<TextView>(R.id.btn_continue_detail)
                                val arrow = userV1.findViewById<ImageView>(R.id.arrow)
                                val priceView: TextView = userV1.findViewById(R.id.vip_price)
                                // Moves the arrow 15 px to each side of its place, one cycle every
                                // 800 ms.
                                val animator = ObjectAnimator.ofFloat(arrow, "translationX", 0.0f, 15.0f, 0.0f, -15.0f, 0.0f)
                                animator.duration = 800
                                animator.repeatCount = ObjectAnimator.INFINITE
                                animator.interpolator = LinearInterpolator()
                                // Cancels any earlier arrow animation so that only one runs.
                                arrowAnimator?.cancel()
                                arrowAnimator = animator
                                animator.start()
                                val numberOfUsersSubscribed = Threads.ศ(System.currentTimeMillis()).nextInt(85, 96)
                                // Can be null when the SKU is not known to prizeCache. The price
                                // then shows "***" and the continue click returns early.
                                winningPrize = prizeCache.findProductInfo(ourItem.sku)
                                bottomInfoView?.setText(R.string.prize_wheel_winning_dialog_bottom_info)
                                titleView.setText(ourItem.textResId)
                                val numberOfUsersSubscribedStr = resources.getString(R.string.prize_wheel_winning_dialog_dest_users_choose, numberOfUsersSubscribed)
                                // Only the discount and free-days types fill the description and
                                // price, and other types keep the layout's text.
                                if (ourItem.type == PrizeWheel.typeDiscount) {
                                    vipDiscount.text = resources.getString(R.string.prize_wheel_winning_dialog_dest_discount, ourItem.rewardValue) + '\n' + numberOfUsersSubscribedStr
                                    priceView.text = resources.getString(R.string.prize_wheel_winning_dialog_bottom_price_discount, winningPrize?.price ?: "***")
                                } else if (ourItem.type == PrizeWheel.typeFreeDays) {
                                    vipDiscount.text = resources.getString(R.string.prize_wheel_winning_dialog_dest_reward, ourItem.rewardValue) + '\n' + numberOfUsersSubscribedStr
                                    priceView.text = resources.getString(R.string.prize_wheel_winning_dialog_bottom_price_reward, winningPrize?.price ?: "***")
                                }
                            }
                            // Logged even when no item exists at index, with the SKU given as
                            // "null".
                            PrizeWheel.logEvent("prizewheel_winning", "sku", prizeItem?.sku ?: "null")
                        }
                    }
                    // running blocks a second spin while one is under way.
                    if (!wheelLayout.running) {
                        listener.onStart()
                        wheelLayout.running = true
                        var ourValue = wheelLayout.value
                        if (ourValue == -1) {
                            ourValue = Threads.ศ(System.currentTimeMillis()).nextInt(8)
                        }
                        // Whole turns over the 8 slots, then stop on the chosen slot.
                        val animator = ValueAnimator.ofInt(0,
                            (Threads.ศ(System.currentTimeMillis()).nextInt(50, 100)
                                    / 8 * 8) + ourValue)
                        // Kept in animators so that closePrizeWheel can cancel it.
                        wheelLayout.animators.add(animator)
                        animator.addUpdateListener(WheelAnimationUpdater(wheelLayout, listener))
                        animator.addListener(PrizeWheelAnimatorListener(wheelLayout, listener))
                        animator.duration = 5000
                        animator.interpolator = AccelerateDecelerateInterpolator()
                        animator.start()
                    }
                }
            }
        }
    }

    /**
     * Stops the countdown and every wheel animator, then pops the "fragment_prize_wheel" entry
     * inclusively. The pop is skipped once state is saved, because popBackStack would throw
     * IllegalStateException then.
     */
    fun closePrizeWheel() {
        wheelLayout?.let {
            it.countdownTimer?.cancel()
            // Each cancel is wrapped on its own, so a failure on one animator does not stop the
            // rest being cancelled.
            it.animators.forEach {
                try {
                    it.cancel()
                } catch (e: Exception) {
                    // ingore
                }
            }
            it.animators.clear()
        }
        if (fragmentManager?.isStateSaved != true) fragmentManager?.popBackStack("fragment_prize_wheel", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    companion object {
        /**
         * The fully qualified class name.
         */
        val TAG = PrizeWheelFragment::class.java.name!!
    }
}
