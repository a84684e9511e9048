/*
 * Each property looks its view up again on every read, so keeping the result in a local avoids
 * repeated searches. requireView throws IllegalStateException when the fragment has no view,
 * before onCreateView or after onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import pdf.document.scanner.R

// The views of layout fragment_edit that the edit screen names, looked up in the fragment's view.

val Fragment.btn_save: TextView get() = requireView().findViewById(R.id.btn_save)

val Fragment.image_container: ViewPager2 get() = requireView().findViewById(R.id.image_container)

val Fragment.iv_crown: ImageView get() = requireView().findViewById(R.id.iv_crown)

val Fragment.iv_crown_to_sign: ImageView get() = requireView().findViewById(R.id.iv_crown_to_sign)

val Fragment.iv_red_point: ImageView get() = requireView().findViewById(R.id.iv_red_point)

val Fragment.ocr_language_mask_view: View get() = requireView().findViewById(R.id.ocr_language_mask_view)

val Fragment.tv_title: TextView get() = requireView().findViewById(R.id.tv_title)
