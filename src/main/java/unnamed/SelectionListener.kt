package unnamed

/** The picker that holds the user's picks in order; the gallery's lists ask it and report to it. */
interface SelectionListener {
    /** How many photos are picked. */
    val selectedCount: Int

    /** True when no more photos may be picked. */
    val isLimitReached: Boolean

    /** The capture mode the picker was opened for; 2 (single page) returns the first tapped photo. */
    fun getCaptureMode(): Int

    /** The 0-based pick order of [item], or -1 when it is not picked. */
    fun indexOfItem(item: GalleryItem?): Int

    /** Picks [item] (appended last) or drops it from the picks. */
    fun setItemChecked(item: GalleryItem?, isChecked: Boolean)

    /** Returns [item] alone as the result. */
    fun finishWithItem(item: GalleryItem?)
}
