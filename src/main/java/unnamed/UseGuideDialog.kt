/*
 * A guide dialog that cannot be cancelled, built around a Lottie animation and a scan tip text.
 * show plays the animation. The got-it button runs onGotItClick, dismisses the dialog, then stops
 * and hides the animation view. startSignAnimation switches the view to a signature animation that
 * replays after a pause.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.android.absbase.ui.widget.RippleButton
import com.android.absbase.utils.R as BaseR
import pdf.document.scanner.R
import pdf.document.scanner.R as AppR
import android.widget.TextView

class UseGuideDialog(context: Context) : StackedDialog(context, 0, BaseR.style.dialog_style) {
    var onGotItClick: (() -> Unit)? = null
    override fun onContextReady(context: Context) {
        setContentView(AppR.layout.use_guide_dialog_layout)
        // The callback runs before dismiss, and the animation view is cancelled and set to GONE
        // after it.
        findViewById<RippleButton>(R.id.btn_got_it)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onGotItClick?.invoke()
                this@UseGuideDialog.dismiss()
                val lav = findViewById<LottieAnimationView>(R.id.guide_image_view)
                lav?.cancelAnimation()
                lav?.refreshDrawableState()
                lav?.visibility = View.GONE
            }
        })
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        // FLAG_NOT_FOCUSABLE keeps the window from taking input focus. A dim amount of 0.8
        // strongly darkens what lies behind it.
        window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.setDimAmount(0.8f)
    }

    override fun show() {
        // The view is set back to VISIBLE here because a got-it click leaves it GONE.
        super.show()
        (findViewById<LottieAnimationView>(R.id.guide_image_view))?.let {
            it.visibility = View.VISIBLE
            it.playAnimation()
        }
    }

    fun startSignAnimation() {
        findViewById<LottieAnimationView>(R.id.guide_image_view).let { lav ->
            lav.setAnimation("anim/signatureguide/sign.json")
            lav.setImageAssetsFolder("anim/signatureguide/images/")
            lav.setBackgroundColor(Color.parseColor("#4D1ACB"))
            lav.refreshDrawableState()
            // repeatCount 0 plays the animation once. The listener reloads and replays it 1000 ms
            // after each end, which gives an endless loop with a one-second pause. Each call adds
            // another listener.
            lav.repeatCount = 0
            lav.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    lav.postDelayed(object : Runnable {
                        override fun run() {
                            lav.setAnimation("anim/signatureguide/sign.json")
                            lav.setImageAssetsFolder("anim/signatureguide/images/")
                            lav.playAnimation()
                        }
                    }, 1000)
                }
            })
        }
    }

    fun setScanTipMargin(topMargin: Int) {
        val tv = findViewById<TextView>(R.id.scan_tip)
        val lp = tv.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = topMargin
        // Reassigning layoutParams requests a new layout, which changing topMargin alone would not
        // do.
        findViewById<TextView>(R.id.scan_tip).layoutParams = lp
    }

    fun setScanTipText(resId: Int) {
        findViewById<TextView>(R.id.scan_tip).text = context.getString(resId)
    }
}
