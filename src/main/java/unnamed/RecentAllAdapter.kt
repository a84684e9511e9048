package unnamed

import kotlinx.coroutines.CoroutineScope

/** The gallery grid's adapter: date tags and photos, thumbnails loaded in [scope]. */
class RecentAllAdapter(scope: CoroutineScope, selectionListener: SelectionListener?) :
    GalleryItemAdapter(scope, selectionListener)
