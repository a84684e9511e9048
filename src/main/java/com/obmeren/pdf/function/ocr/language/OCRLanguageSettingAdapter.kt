/*
 * Backs a RecyclerView list of languages in which tapping a row toggles that language's code in
 * selectedLangs, with at most three codes chosen. A tap that would add a fourth shows a warning
 * dialog through the fragment's child fragment manager. Binding shows each row's name and reveals
 * a check icon when its code is selected. selectedLangs is public, so callers can set and read the
 * selection.
 */
package com.obmeren.pdf.function.ocr.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import pdf.document.scanner.R
import unnamed.BaseListAdapter
import unnamed.LangItem
import unnamed.WarningDialog

class OCRLanguageSettingAdapter(
    val fragment: Fragment
) : BaseListAdapter<LangItem>() {

    /**
     * Created on first use, then the same dialog instance is reused for every rejected tap.
     */
    private val warningDialog by lazy { WarningDialog() }

    @JvmField
    var selectedLangs = mutableListOf<String>()

    /**
     * Ids equal positions, so they identify a row only while the list order stays the same.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class LangViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutView = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycle_item_ocr_language_set, parent, false)
        return LangViewHolder(layoutView).apply {
            itemView.setOnClickListener {
                // The position is read when the row is clicked, because a recycled holder may be
                // showing a different item by then.
                val position = adapterPosition
                val code = items[position].code
                if (selectedLangs.contains(code)) {
                    selectedLangs.remove(code)
                    notifyItemChanged(position)
                } else {
                    // Example: with en, de and fr selected, tapping ja shows the warning, while
                    // tapping de removes it.
                    if (selectedLangs.size == 3) {
                        warningDialog.message = layoutView.context.getString(R.string.tips_warning_ocr_lang_max3)
                        warningDialog.show(fragment.childFragmentManager, "warning_ocr_lang")
                    } else {
                        selectedLangs.add(code)
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView?.findViewById<TextView>(pdf.document.scanner.R.id.tv_lang)?.text = item.name
        holder.itemView?.findViewById<AppCompatImageView>(pdf.document.scanner.R.id.iv_selected)?.visibility =
            if (selectedLangs.contains(item.code)) View.VISIBLE else View.GONE
    }
}
