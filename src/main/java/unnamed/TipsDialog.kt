/*
 * Keeps the title, text and button label in fields so they can be set before the layout exists.
 * onCreate copies them into the views, and each setter also updates its view when that view is
 * already there.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import pdf.document.scanner.R

/** A tip with a title, a text and one button; the button runs [onButtonClick] and closes the tip. */
class TipsDialog(context: Context) : Dialog(context) {
    var onButtonClick: (() -> Unit)? = null
    private var title: String = ""
    private var content: String = ""
    private var button: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        findViewById<TextView>(R.id.tv_tips_title).text = title
        findViewById<TextView>(R.id.tv_tips_description).text = content
        findViewById<TextView>(R.id.btn_tips).apply {
            text = button
            // The dialog is dismissed before the callback runs, so the callback runs with the tip
            // already closing.
            setOnClickListener {
                dismiss()
                onButtonClick?.invoke()
            }
        }
    }

    fun setTitleText(text: String) {
        title = text
        // Before onCreate the view is not found, the lookup yields null and only the field is set.
        findViewById<TextView?>(R.id.tv_tips_title)?.text = text
    }

    fun setContentText(text: String) {
        content = text
        findViewById<TextView?>(R.id.tv_tips_description)?.text = text
    }

    fun setButtonText(text: String) {
        button = text
        findViewById<TextView?>(R.id.btn_tips)?.text = text
    }
}
