/*
 * Updates the edit fragment's views for a newly selected page index. Index 0 refreshes the sign
 * badge, and any other index hides the crown icon. The keyboard is hidden when a context exists.
 * One of three view groups is then chosen for display, and the crown badges are refreshed last.
 */
package com.obmeren.pdf.function.ocr.history

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.mopub.volley.toolbox.Threads
import pdf.document.scanner.R
import com.obmeren.pdf.utils.hideKeyboard

internal open class CrownVisibilityHandler(
    private val fragment: OCRHistoryItemEditFragment,
    private val context: Context?
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (index == 0) {
            fragment.updateSignBadge()
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.iv_crown_to_sign)
                .setVisibility(View.GONE)
        }

        if (context != null) {
            val contentView = fragment.requireView()
                .findViewById<ViewPager2>(R.id.ocr_history_content)
            context.hideKeyboard(contentView)
        }

        val ocrBean = fragment.ocrBean
        // With no bean, or when Threads.ฟผ(ocrBean) is false, the empty state is hidden and the
        // index picks the layout: index 0 shows layout6, while index 2 shows layout4.
        if (ocrBean == null || !Threads.ฟผ(ocrBean)) {
            fragment.requireView().findViewById<Group>(R.id.empty_state)
                .setVisibility(View.GONE)
            fragment.requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group)
                .setVisibility(if (index == 0) View.GONE else View.VISIBLE)
            fragment.requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group)
                .setVisibility(if (index == 0) View.VISIBLE else View.GONE)
        } else if (index == 0) {
            fragment.requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group)
                .setVisibility(View.VISIBLE)
            fragment.requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group)
                .setVisibility(View.GONE)
            fragment.requireView().findViewById<Group>(R.id.empty_state)
                .setVisibility(View.GONE)
        } else {
            fragment.requireView().findViewById<Group>(R.id.ocr_bottom_layout6_group)
                .setVisibility(View.GONE)
            fragment.requireView().findViewById<Group>(R.id.ocr_bottom_layout4_group)
                .setVisibility(View.GONE)
            fragment.requireView().findViewById<Group>(R.id.empty_state)
                .setVisibility(View.VISIBLE)
        }

        // Runs after every branch, whatever the index.
        fragment.updateCrownBadges()
    }
}
