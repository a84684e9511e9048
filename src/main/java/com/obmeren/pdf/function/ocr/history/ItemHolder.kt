package com.obmeren.pdf.function.ocr.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder of one page (image or text) of the OCR editor's pager. */
class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
