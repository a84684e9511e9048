/*
 * Holds one gallery row's path, date and flags, and works out year and month from date on demand
 * through a Calendar in the default zone and locale.
 */
package unnamed

import java.util.Calendar

/**
 * One row of the gallery list: a photo ([path] set) or a date tag (no path). [date] is the photo's
 * MediaStore DATE_TAKEN in milliseconds; a tag carries the date of the first photo of its group.
 */
class GalleryItem(
    @JvmField var path: String? = null,
    @JvmField var date: Long = 0L,
) {
    /** On a date tag: the tag opens a new year and shows the year. */
    @JvmField
    var isHeader = false

    /** On a photo: it is among the user's picks. */
    @JvmField
    var checked = false

    /** The year of [date] in the default time zone. */
    fun year(): Int = calendar().get(Calendar.YEAR)

    /** The month of [date], 1 to 12, in the default time zone. */
    fun month(): Int = calendar().get(Calendar.MONTH) + 1

    /**
     * A new Calendar is built on each call. Example: date 0 in a UTC zone gives year() 1970 and
     * month() 1, because Calendar.MONTH counts from 0.
     */
    private fun calendar(): Calendar = Calendar.getInstance().apply { timeInMillis = date }
}
