/*
 * An InputFilter that drops input consisting of exactly one newline and accepts everything else
 * unchanged.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

object NewlineStripFilter : InputFilter {
    override fun filter(sequence: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        return if (sequence.toString().contentEquals("\n")) {
            ""
        } else null
    }
}
