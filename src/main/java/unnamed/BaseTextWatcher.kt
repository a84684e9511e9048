/*
 * Implements all three TextWatcher callbacks as no-ops, so a subclass given to
 * addTextChangedListener overrides only the step it uses.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher whose steps do nothing until a subclass overrides the one it needs. */
open class BaseTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
