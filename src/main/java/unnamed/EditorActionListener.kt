/*
 * Ends editing on one EditText, acting on that field whatever view the event names.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/** Ends editing of [editText] on the keyboard's Done key: the keyboard goes away and the focus leaves. */
class EditorActionListener(private val editText: EditText) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false for any other action lets the view's default handling run, such as
        // moving focus on Next.
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val imm = editText.context.getSystemService(InputMethodManager::class.java)
        // With no InputMethodManager the hiding is skipped, but focus is still cleared. Flags 0
        // hides the keyboard however it was shown.
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
        // Returning true consumes the action, so the default Done handling does not also run.
        return true
    }
}
