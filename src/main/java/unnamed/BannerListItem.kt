package unnamed

import pdf.document.scanner.R

/** The banner ad row at the top of the history list; it cannot be selected. */
class BannerListItem(holder: NativeAdHolder) : ListItem<NativeAdHolder>(R.layout.ad_item_bar, holder)
