/*
 * Serves as the frame listener for the prize wheel's animator, turning the animated int into a
 * slot among eight and dimming every item except that slot.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.obmeren.pdf.ui.widget.PrizeWheelLayout

class WheelAnimationUpdater(
        @JvmField val layout: PrizeWheelLayout,
        @JvmField val wheelCallback: PrizeWheelLayout.PrizeWheelListener
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animated value wraps every eight steps, so 13 selects slot 5.
        layout.selectedIndex = (animation.animatedValue as Int) % 8

        for ((index, item) in layout.itemPrizes.withIndex()) {
            val prizeItem = item as ViewGroup
            prizeItem.alpha = if (layout.selectedIndex == index) 1f else 0.7f
        }
        layout.invalidate()
    }

}
