package unnamed

import pdf.document.scanner.R

/** A page image of a saved document, as the document-detail grid shows it. */
typealias PictureConfig = OcrFileRecord

/** One page row of the document-detail grid; it can be selected. */
class PictureItem(val record: OcrFileRecord, selected: Boolean) :
    ListItem<PictureConfig>(R.layout.history_list_item_detail_data, record, 0L, selected)

/** The "add a page" row at the end of the document-detail grid. */
class BottomSheetItem : ListItem<String>(R.layout.history_list_add_item_data, "")
