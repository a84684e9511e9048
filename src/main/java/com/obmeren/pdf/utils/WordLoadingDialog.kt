/*
 * Shows a full-screen loading dialog for OCR export that cannot be cancelled. It holds a tip text,
 * a Lottie icon and a progress bar that animates from 0 to a random value from 80 to 89 over 5000
 * ms. tipsTextRes and animated are only read in onViewCreated, so they must be set before show.
 * Only the layout's mask, tips, progress and icon are grouped, so the group's visibility applies
 * to all four. endProgressSmooth closes the dialog after a 100 ms delay and then runs the given
 * callback.
 */
package com.obmeren.pdf.utils

import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import pdf.document.scanner.R
import com.obmeren.pdf.ui.widget.ProgressLoadingAnimationView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Random

import unnamed.BaseDialogFragment
import unnamed.ColorUtils
import androidx.fragment.app.FragmentManager as FragmentManagerCompat
import unnamed.ProgressEndCallback

class WordLoadingDialog : BaseDialogFragment() {

    companion object {
        /**
         * The value 0 is DialogFragment.STYLE_NORMAL. Only the theme set in onCreate changes how
         * the dialog looks.
         */
        const val defaultStyle = 0
    }

    var tipsTextRes = pdf.document.scanner.R.string.tips_edit_ocr_export_loading
    /**
     * When true, the icon loads the word_loading asset animation and repeats it forever. When
     * false, the icon is still shown and played, but no animation is set here.
     */
    var animated = false

    override fun dismiss() {
        // The view can already be gone when dismiss is called, so each access to the icon is
        // null-safe. The icon is stopped and hidden so it does not keep playing after the dialog
        // closes.
        super.dismiss()
        view?.findViewById<LottieAnimationView>(R.id.loading_icon)?.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.loading_icon)?.refreshDrawableState()
        view?.findViewById<LottieAnimationView>(R.id.loading_icon)?.visibility =
            View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(defaultStyle, pdf.document.scanner.R.style.Theme_App_Dialog_FullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Neither back nor a touch outside closes the dialog, so it closes only through
            // dismiss or endProgressSmooth.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus away from the
            // window below it.
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { return inflater.inflate(pdf.document.scanner.R.layout.layout_ocr_loading, container, false).apply {
        // The group's members are set in code, so the visibility set in onViewCreated covers these
        // four views together.
        findViewById<Group>(R.id.loading_group)?.referencedIds = intArrayOf(
            pdf.document.scanner.R.id.loading_mask, pdf.document.scanner.R.id.loading_tips,
            pdf.document.scanner.R.id.loading_progress, pdf.document.scanner.R.id.loading_icon
        )
    }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<View>(R.id.loading_mask)
            .setBackgroundColor(
                ColorUtils.getColor(pdf.document.scanner.R.color.preference_title_color)
            )
        requireView().findViewById<TextView>(R.id.loading_tips).text = getString(tipsTextRes)
        requireView().findViewById<Group>(R.id.loading_group).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.loading_group).requestLayout()
        if (animated) {
            requireView().findViewById<LottieAnimationView>(R.id.loading_icon).apply {
                setAnimation("anim/word_loading/ocr_loading.json")
                imageAssetsFolder = "anim/word_loading/images"
                repeatCount = ValueAnimator.INFINITE
            }
            requireView().findViewById<LottieAnimationView>(R.id.loading_icon)?.refreshDrawableState()
        }
        requireView().findViewById<LottieAnimationView>(R.id.loading_icon)?.visibility =
            View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.loading_icon)?.playAnimation()
        requireView().findViewById<ProgressLoadingAnimationView>(R.id.loading_progress)?.apply {
            visibility = View.VISIBLE
            currentProgress = 0
            setProgress(1)
            // The target lands between 80 and 89. For example, a draw of 7 gives 87, so the bar
            // never reaches 100 on its own.
            targetProgress = Random().nextInt(10) + 80
            val endCallback = ProgressEndCallback(this, 2000L)
            animateProgress(currentProgress, targetProgress, 5000L, endCallback)
        }
    }

    override fun show(manager: FragmentManagerCompat, tag: String?) {
        // A second call while this instance is added and its tag is registered adds nothing.
        if (isAdded && manager.findFragmentByTag(tag) != null) return
        // Pending transactions are run first, so queued adds and removals finish before this
        // dialog is added.
        manager.executePendingTransactions()
        super.show(manager, tag)
    }

    fun endProgressSmooth(onFinished: Runnable?) {
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            // If the fragment has been detached, neither the dismiss nor the callback runs. If the
            // lifecycle is destroyed during the delay, lifecycleScope cancels the coroutine and
            // onFinished never runs.
            if (fragmentManager != null) {
                // This variant of dismiss also works after state has been saved, where a plain
                // dismiss would throw.
                dismissAllowingStateLoss()
                onFinished?.run()
            }
        }
    }
}
