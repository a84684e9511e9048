/*
 * Compares by the directory flag first, then by name.
 */
package unnamed

import com.obmeren.pdf.function.pdf.converter.FileSysType

/** Orders entries of a folder: folders before documents, then by name, ignoring case. */
class FileNameComparator : Comparator<FileItem> {
    override fun compare(a: FileItem, b: FileItem): Int {
        val aDir = a.type == FileSysType.DIR
        val bDir = b.type == FileSysType.DIR
        // Folder z therefore precedes document a; names are never compared when the types differ.
        if (aDir != bDir) return if (aDir) -1 else 1
        return String.CASE_INSENSITIVE_ORDER.compare(a.name, b.name)
    }
}
