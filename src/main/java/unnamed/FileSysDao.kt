/*
 * Declares the queries on the folder-tree table and maps the names other callers use onto them
 * through default methods, so an implementation only has to provide the abstract set. Every alias
 * delegates in one call, and only searchFiles adds anything: a copy into a mutable list. The two
 * renaming calls are suspend functions and must run inside a coroutine.
 */
package unnamed

import com.obmeren.pdf.function.pdf.converter.FileSysType

/**
 * The DAO of the FileSys table (the folder tree), implemented by FileSysDaoImpl. In a FileItem
 * read from the table, `size` holds the row id and `lastModified` the id of the document's
 * PdfEntity row (doc_id).
 *
 * The callers reach the same queries under other names; those are the default members below.
 */
interface FileSysDao {
    fun insert(fileSys: FileItem)
    fun insertAll(files: List<FileItem>)
    fun update(fileSys: FileItem)
    fun updateAll(files: List<FileItem>)
    fun delete(fileSys: FileItem)
    fun deleteDir(file: FileItem)
    fun getById(id: Long): FileItem?
    fun getByDocId(docId: Long): FileItem?
    fun getChildren(childParent: FileItem): List<FileItem>
    fun getParentDir(fileSys: FileItem): FileItem?
    fun getByParentPath(path: String): List<FileItem>
    fun getByParentPathPrefix(path: String): List<FileItem>
    fun getByNameAndParent(name: String, path: String): FileItem?
    fun searchByName(name: String): List<FileItem>
    fun searchByNamePrefix(name: String, path: String): List<FileItem>
    fun countChildren(parentPath: String): Int
    fun exists(name: String, parentPath: String, type: FileSysType): Boolean
    fun moveToFolder(father: FileItem, child: FileItem)
    fun copyToFolder(father: FileItem, child: FileItem)
    suspend fun renameFile(fileItem: FileItem, newName: String)
    suspend fun updateFileName(fileId: Long, name: String)

    // The names the folder-tree model and the app's other callers use for the queries above.
    fun insertItem(item: FileItem) = insert(item)
    fun findById(id: Long): FileItem? = getById(id)
    fun findParent(fileSys: FileItem): FileItem? = getParentDir(fileSys)
    fun listChildren(parent: FileItem): List<FileItem> = getChildren(parent)
    fun getItemsByPath(parent: FileItem): List<FileItem> = getChildren(parent)
    fun queryByPath(name: String, path: String): List<FileItem> = searchByNamePrefix(name, path)
    fun findByName(name: String, path: String): FileItem? = getByNameAndParent(name, path)
    /**
     * Copies into a new mutable list, so callers may edit the result without touching the DAO's
     * list.
     */
    fun searchFiles(name: String): MutableList<FileItem> = searchByName(name).toMutableList()
    /**
     * findDepth and getDepth both return countChildren for the path, so they always agree.
     */
    fun findDepth(path: String): Int = countChildren(path)
    fun getDepth(path: String): Int = countChildren(path)
    fun isNameExist(name: String, path: String, type: FileSysType): Boolean = exists(name, path, type)
    /**
     * The argument order swaps here: the alias takes the item first, while copyToFolder takes the
     * destination folder first.
     */
    fun copyItem(item: FileItem, folder: FileItem) = copyToFolder(folder, item)
    /**
     * Same swap as copyItem: moveToFolder wants the folder first.
     */
    fun moveItem(item: FileItem, folder: FileItem) = moveToFolder(folder, item)
    suspend fun rename(item: FileItem, newName: String) = renameFile(item, newName)
    suspend fun updateSecondName(docId: Long, name: String) = updateFileName(docId, name)
}
