/*
 * Same lookup as the other fragment_edit accessors: each read calls findViewById on the fragment's
 * view, and reading one while there is no view throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_edit

import androidx.fragment.app.Fragment
import com.android.absbase.ui.widget.RippleTextView
import com.obmeren.pdf.ui.widget.OCRLanguageView
import pdf.document.scanner.R

// The views of layout fragment_edit that are the app's own widgets, looked up in the fragment's
// view.

val Fragment.btn_filter: RippleTextView get() = requireView().findViewById(R.id.btn_filter)

val Fragment.btn_filter2: RippleTextView get() = requireView().findViewById(R.id.btn_filter2)

val Fragment.ocr_language_view: OCRLanguageView get() = requireView().findViewById(R.id.ocr_language_view)
