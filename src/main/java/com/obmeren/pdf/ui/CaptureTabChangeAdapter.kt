/*
 * Drives the capture screen when a mode tab is chosen. Position 5 hands off to a separate scan app
 * and scrolls the tabs back to CaptureFragment.defaultMode without selecting a mode. Any other
 * position updates the mode label and runs one AnimatorSet that fades the label through to a mode
 * tip and slides the tab notice. It then stores and selects the new mode.
 */
package com.obmeren.pdf.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import com.obmeren.pdf.ui.widget.StableTabView
import pdf.document.scanner.R
import unnamed.AiScanModeDialog
import unnamed.EventLogger
import unnamed.ShareHelper

class CaptureTabChangeAdapter(
    private val tabView: StableTabView,
    private val fragment: CaptureFragment
) : StableTabView.TabChangeAdapter() {
    /**
     * Kept so the next tab change can cancel a set that is still running.
     */
    var animatorSet: AnimatorSet? = null
    override fun onTabSelected(tab: View, pos: Int) {
        // The last tab opens the separate AI scan app instead of a capture mode
        if(pos == 5) {
            val isAiScanInstalled = ShareHelper.isInstalled("com.aiscan")
            if(!isAiScanInstalled) {
                fragment.isWaitingAiscan = true
                fragment.activity?.let {
                    AiScanModeDialog(it).apply{
                        // However the dialog is dismissed, the tabs scroll back to the default
                        // mode. The scroll is posted to the tab view's queue rather than run
                        // inside the callback.
                        dismissCallback = {
                            fragment.stableTabView.post {
                                tabView.smoothScrollToPosition(CaptureFragment.defaultMode)
                            }
                        }
                        gotItCallback = AiScanGotoStoreAction
                    }.show()
                }
            } else {
                ShareHelper.openOrInstallApp(
                    ShareHelper.INSTANCE,
                    null,
                    "com.aiscan",
                    "main_aiscan_entrance_goto_gp",
                    1
                )
                // The one-second delay lets the launch start before the tabs snap back.
                fragment.stableTabView.postDelayed({
                    tabView.smoothScrollToPosition(CaptureFragment.defaultMode)
                }, 1000L)
            }
            EventLogger.logEvent("mode_choose", "action", "choose_to_aiscan_mode")
            return
        }
        fragment.tvModeName.text = (tab as TextView).text
        fragment.tvScanNotice.visibility = View.GONE
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        val fs = ObjectAnimator.ofFloat(fragment.tvModeName, "alpha", fragment.tvModeName.alpha, 1f).apply {
            duration = 500
        }
        // Alpha stays at 1 for 300 ms, which acts as a hold between the fade-in and the fade-out.
        val checker = ObjectAnimator.ofFloat(fragment.tvModeName, "alpha", 1f, 1f).apply { duration = 300 }

        val tipAnimator = ObjectAnimator.ofFloat(fragment.tvModeName, "alpha", 1f, 0f).apply {
            duration = 200
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Positions 1 and 2 share the single-scan tip, and so does any other unmatched
                    // position.
                    val tip = when(pos) {
                        0 -> R.string.main_white_board_scan_tips
                        1, 2 -> R.string.main_single_scan_tips
                        3 -> R.string.main_batch_scan_tips
                        4 -> R.string.main_card_scan_tips
                        else -> R.string.main_single_scan_tips
                    }
                    fragment.tvScanNotice.setText(tip)
                    fragment.tvScanNotice.visibility = View.VISIBLE
                    // Removing the pending hide first restarts the 5000 ms countdown, so an
                    // earlier post cannot hide the new tip too soon.
                    fragment.tvScanNotice.removeCallbacks(fragment.hideTipRunnable)
                    fragment.tvScanNotice.postDelayed(fragment.hideTipRunnable, 5000)
                }
            })
        }

        animatorSet!!.playSequentially(
            fs,
            checker,
            tipAnimator
        )

        // This reads currentMode before it changes below. Going from mode 3 to 1 slides the notice
        // in from -200, and going from 1 to 3 slides it in from +200.
        val translation = if(fragment.currentMode > pos) {
            ObjectAnimator.ofFloat(fragment.tvTabNotice, "translationX", -200f, 0f).apply {
                duration = 400
            }
        } else {
            ObjectAnimator.ofFloat(fragment.tvTabNotice, "translationX", 200f, 0f).apply {
                duration = 400
            }
        }
        // play with no ordering starts the slide alongside the sequence, so the whole set lasts
        // 500 + 300 + 200 = 1000 ms.
        animatorSet!!.play(translation)
        animatorSet!!.start()

        fragment.currentMode = pos
        fragment.selectMode(pos)
    }
}
