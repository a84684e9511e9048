/*
 * Keeps the result fragment's page index in step with the pager and, while the fragment has a
 * view, refreshes the page info and the scrolling text with the new page's text.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2
import com.obmeren.pdf.function.ocr.OCRResultFragment
import com.obmeren.pdf.ui.widget.ScrollTextResultView
import pdf.document.scanner.R

/**
 * Follows the result screen's page pager: a newly selected page becomes the current page, whose
 * page number and text the screen then shows.
 */
class OcrPageChangeCallback(private val fragment: OCRResultFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // The pager reports its first page when it is laid out; that page is already shown.
        if (position == fragment.pageIndex) return
        // The index is stored before the view check, so the fragment keeps the selected page even
        // when its view is gone.
        fragment.pageIndex = position
        val view = fragment.view ?: return
        fragment.updatePageInfo()
        view.findViewById<ScrollTextResultView>(R.id.scroll_et)?.setText(fragment.getShareText())
    }
}
