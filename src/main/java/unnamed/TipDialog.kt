/*
 * A dialog without a title bar whose three views are looked up once, at construction, so the
 * setters work both before and after show.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView
import pdf.document.scanner.R

/** A notice with a title, a description and one button that closes it. */
class TipDialog(context: Context) : Dialog(context) {
    private val titleView: TextView
    private val descView: TextView
    private val button: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tip)
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_desc)
        button = findViewById(R.id.btn_ok)
        // The button only dismisses the dialog; no callback runs for the tap.
        button.setOnClickListener { dismiss() }
    }

    fun setTitleText(text: CharSequence?) {
        titleView.text = text
    }

    fun setDescText(text: CharSequence?) {
        descView.text = text
    }

    fun setButtonText(text: CharSequence?) {
        button.text = text
    }
}
