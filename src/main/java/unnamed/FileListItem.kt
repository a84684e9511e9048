/*
 * Adapts a FileItem to the generic selectable list row; item, fileItem and value all return the
 * same object, and size reads back the base row's id.
 */
package unnamed

/**
 * A row of the history list for an entry of the folder tree: [item] is the FileItem, [size] its
 * row id. [canMoveOrCopyInto] tells whether the items being moved or copied may go into this
 * folder. The row can be selected.
 */
class FileListItem(
    viewType: Int,
    @JvmField val item: FileItem,
    size: Long = 0L,
    selected: Boolean? = false,
    val canMoveOrCopyInto: Boolean = true
) : ListItem<FileItem>(viewType, item, size, selected) {
    val fileItem: FileItem get() = item

    @JvmField
    val value: FileItem = item

    val size: Long get() = id
}
