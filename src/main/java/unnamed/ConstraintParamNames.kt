/*
 * Extension properties that read and write two constraint fields of ConstraintLayout.LayoutParams
 * under the names ผ and ฐ. Each getter and setter touches only its own field.
 */
package unnamed

import androidx.constraintlayout.widget.ConstraintLayout

/*
 * Constraint fields of ConstraintLayout.LayoutParams under the names the code sets them by: a view
 * id to anchor to, ConstraintSet.PARENT_ID (0) for the parent, ConstraintSet.UNSET (-1) for none.
 */

/** The start side aligned to the start of the given view (startToStart). */
var ConstraintLayout.LayoutParams.ผ: Int
    get() = startToStart
    set(value) {
        // Changing the field alone does not move the view; the params must be applied again, or a
        // layout requested, before the change shows.
        startToStart = value
    }

/** The end side aligned to the end of the given view (endToEnd). */
var ConstraintLayout.LayoutParams.ฐ: Int
    get() = endToEnd
    set(value) {
        endToEnd = value
    }
