/*
 * Shows a warning dialog whose text comes from message, with a done button that dismisses it.
 * message is written into the view in onViewCreated and also saved into the instance state. A
 * dialog the system rebuilds later restores that saved text instead of falling back to the empty
 * default.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import pdf.document.scanner.R

/** A dialog that tells the user [message] and closes on its button. */
class WarningDialog : BaseDialogFragment() {
    /** Read when the dialog's view is made, so set it before show(). */
    var message: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Clears the window background so only the inflated layout's own shape shows.
            window?.setBackgroundDrawableResource(R.color.transparent)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_warning, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.getString("message")?.let { message = it }
        view.findViewById<TextView>(R.id.detail_text_view).text = message
        view.findViewById<View>(R.id.btn_done).setOnClickListener { dismiss() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
    }
}
