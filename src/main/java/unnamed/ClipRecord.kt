/*
 * Two records are equal exactly when size, name and type all match, as data-class equality
 * compares those three constructor values.
 */
package unnamed

import com.obmeren.pdf.function.pdf.converter.FileSysType

/** The id, name and kind of an entry, kept to find a free name when entries meet in a folder. */
data class ClipRecord(val origSize: Long, val origName: String, val origType: FileSysType) {
    /**
     * id returns origSize; name and type just return their constructor values.
     */
    val id: Long get() = origSize
    val name: String get() = origName
    val type: FileSysType get() = origType
}
