/*
 * Resets the handwritten-signature colour panel to its hidden state from code that must wait for
 * layout.
 */
package unnamed

import com.obmeren.pdf.function.sign.HandwrittenSignatureActivity

/**
 * Posted to the colour panel once it is laid out: the panel starts closed, moved down by its own
 * height (where toggleColorPanel(false) puts it), with the colour button not selected.
 */
class ChooseColorLayoutRunnable(private val activity: HandwrittenSignatureActivity) : Runnable {
    override fun run() {
        val panel = activity.chooseColorLayout
        // The height is known only after the panel has been laid out, which is why this runs
        // posted; before layout it is 0, and the panel would not move at all.
        panel.translationY = panel.height.toFloat()
        activity.btnChooseColor.isSelected = false
    }
}
