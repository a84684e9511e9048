/*
 * Backs the history screens with a folder tree stored through the app database: jumpDir or
 * updateData reloads a folder, posting its ancestor chain to pathLiveData and a name-sorted list
 * of rows to itemsLiveData. Database work runs on the IO dispatcher inside viewModelScope, while
 * the path is set on the main thread. Copy and move are staged in clipList and clipType by
 * setClipData; the conflict methods then rename, replace or skip clashing items using
 * conflictList, copyList and renamedList, which callers fill first. curFs is the folder every
 * reload and conflict step works against, and it is mirrored into the shared lastJumpFs.
 */
package com.obmeren.pdf.function.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.absbase.utils.FileUtils
import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.function.pdf.AppDatabase
import com.obmeren.pdf.function.pdf.converter.FileSysType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.obmeren.pdf.function.history.checkOperateValid as postOperateValid
import pdf.document.scanner.R
import java.io.File
import unnamed.ClipRecord
import unnamed.FileItem
import unnamed.FileListItem
import unnamed.FileNameComparator
import unnamed.FileSysDao
import unnamed.ImageScanConfig
import unnamed.KeywordPathConfig
import unnamed.ListItem
import unnamed.readFile

class HistoryDataModel(app: Application) : AndroidViewModel(app)
{
	companion object
	{
		val TAG: String = HistoryDataModel::class.java.simpleName
		// Shared by every instance through the companion, so the last folder opened outlives one
		// model; the curFs setter keeps it in step.
		var lastJumpFs: FileItem = FileItem.ROOT
		
		// Reduces the rows found for path to bare id, name and type records, the shape
		// ifNameConflict compares against.
		fun HistoryDataModel.queryRecords(path: String): List<ClipRecord> {
			return dao.queryByPath(path, Threads.ฐ(curFs)).map {
				ClipRecord(it.id, it.name, it.type)
			}
		}
		
		// Sorts by name when there are two or more items, then maps each to a row: items passing
		// the first check get the file layout, the rest the folder layout. A folder is marked as a
		// target only if every clipped item passes both checks against it, so an empty clipList
		// marks every folder true.
		private fun buildItems(dataModel: HistoryDataModel, list: MutableList<FileItem>): MutableList<ListItem<*>> {
			if (list.size > 1) {
				list.sortWith(FileNameComparator())
			}
			val items = list.map {
				when {
					Threads.วฑ(it) -> FileListItem(R.layout.history_list_item_file, it, it.id)
					else -> {
						val canMoveOrCopyInto = dataModel.clipList.all { item ->
							Threads.มธ(item, it) && Threads.บภ(item, it)
						}
						FileListItem(R.layout.history_list_item_folder, it, it.id, canMoveOrCopyInto = canMoveOrCopyInto)
					}
				}
			}
			// Empties the list passed in; getFormatDatas hands over a copy, so displayList keeps
			// its contents.
			list.clear()
			return items.toMutableList<ListItem<*>>()
		}
	}
	
	var itemsLiveData = MutableLiveData<MutableList<ListItem<*>>>()
	var folderItemsLiveData = MutableLiveData<MutableList<ListItem<*>>>()
	var pathLiveData = MutableLiveData<MutableList<FileItem>>()
	var loadingLiveData = MutableLiveData<Boolean>()
	  /**
	   * Children of the folder last loaded; updateData swaps it whole and clearup trims it.
	   */
	  private var displayList: MutableList<FileItem> = mutableListOf()
	  var cachedList: MutableList<FileItem> = mutableListOf()
	  /**
	   * Ancestors of the loaded folder from the top down, ending with that folder; rebuilt in
	   * place on each reload and posted as is.
	   */
	  private var pathList: MutableList<FileItem> = mutableListOf()
	// setting the current folder also remembers it as the last jumped-to folder
	var curFs: FileItem = FileItem.ROOT
		set(value) {
			field = value
			lastJumpFs = value
		}
	val dao: FileSysDao = AppDatabase.fileDao()
	
	//clip data of file item
	@JvmField val clipList: MutableList<FileItem> = mutableListOf()
	@JvmField val conflictList: MutableList<FileItem> = mutableListOf()
	     /**
	      * Names already handed out while resolving conflicts; each new name is added so later
	      * items in the loop avoid it.
	      */
	     val renamedList: MutableList<ClipRecord> = mutableListOf()
	@JvmField val copyList: MutableList<FileItem> = mutableListOf()
	@JvmField val skipList: MutableList<FileItem> = mutableListOf()
	var clipType: ClipOperateType = ClipOperateType.COPY
	
	override fun onCleared()
	{
		super.onCleared()
		// Empties the list last posted; the value is null if no reload ever finished, and then
		// nothing happens.
		itemsLiveData.value?.clear()
	}
	
	fun jumpDir(selectedFs: FileItem)
	{
		curFs = selectedFs
		viewModelScope.launch {
			checkOperateValid()
			// Runs after the check so the reloaded rows mark folders against the pruned clipList.
			updateData(curFs)
		}
	}
	
	private suspend fun checkOperateValid() = withContext(Dispatchers.IO) {
		// Clipped items whose rows are gone are dropped before the folder reloads; then whether
		// the clip may go into the new folder is posted (the extension, which this member hides).
		clipList.removeAll { dao.findById(it.id) == null }
		postOperateValid()
	}
	
	/**
	 * Set with value on the main thread, and the caller waits for it, so the path is in place
	 * before the children are read.
	 */
	private suspend fun notifyNode(list: MutableList<FileItem>) = withContext(Dispatchers.Main) {
		pathLiveData.value = list
	}
	
	private suspend fun getFormatDatas() = withContext(Dispatchers.IO) {
		itemsLiveData.postValue(buildItems(this@HistoryDataModel, displayList.toMutableList()))
	}
	
	private suspend fun deleteCurDir() = withContext(Dispatchers.IO) {
		dao.listChildren(curFs).forEach {
			Threads.ฑถ(it)
		}
	}
	
	fun insert(fileSys: FileItem)
	{
		viewModelScope.launch(Dispatchers.IO) {
			dao.insert(fileSys)
			updateData(curFs)
		}
	}
	
	fun updateData(fileSys: FileItem = curFs)
	{
		Threads.ปะ(viewModelScope, Dispatchers.IO, {}) {
			// addParents pushes the chain above the parent from the top down, then the parent and
			// fileSys follow: for root > A > B, loading B gives [root, A, B].
			notifyNode(pathList.apply {
				clear()
				dao.findParent(fileSys)?.apply {
					addParents(this)
					pathList.add(this)
				}
				pathList.add(fileSys)
			})
			val list = mutableListOf<FileItem>()
			  dao.listChildren(fileSys).forEach {
				val item = when {
					Threads.วฑ(it) -> {
						// File rows are matched to a stored entity by their lastModified value; no
						// entity, or a failed check on its configPath, drops the row from the
						// list.
						with(AppDatabase.pdfDao().findEntity(it.lastModified)) {
							when {
								this == null || !FileUtils.ถ(this.configPath) -> {
									null
								}
								else -> {
									val createdTime = this.entityId ?: -1L
									val type = this.sortOrder
									val content = File(this.configPath).readFile()
									// A nonzero sortOrder is read as a keyword config and zero as
									// an image scan config; both get the entity id as
									// lastModified, or -1 when it is null.
									val info = when {
										type != 0 -> KeywordPathConfig().apply {
											parseJson(content)
											this.lastModified = createdTime
											this.keyFileType = type
										}
										else -> ImageScanConfig().apply {
											fromJson(content)
											this.lastModified = createdTime
											this.keyFileType = type
										}
									}
									it.apply {
										this.info = info
									}
								}
							}
						}
					}
					else -> {
						it.apply {
							depth = dao.findDepth(Threads.ฐ(it))
						}
					}
				}
				item?.apply { list.add(this) }
			}
			displayList = list
			getFormatDatas()
		}
	}
	
	fun clearup(list: List<ListItem<*>>?)
	{
		Threads.ปะ(viewModelScope, Dispatchers.IO, {}) {
			// A null list clears the whole current folder; otherwise only FileListItem entries are
			// deleted and other row kinds are ignored.
			if (list == null) {
				displayList.clear()
				deleteCurDir()
			} else {
				val items = mutableListOf<FileItem>()
				list.forEach {
					when (it) {
						is FileListItem -> items.add(it.item)
					}
				}
				displayList.removeAll(items)
				for (fileItem in items) {
					Threads.ฑถ(fileItem)
				}
			}
			updateData(curFs)
		}
	}
	
	fun createChild(curFs: FileItem, folderName: String, type: FileSysType)
	{
		viewModelScope.launch(Dispatchers.IO) {
			// Existing records are fetched with folderName and the name made unique before the
			// row, stamped with the current time, goes through insert, which also reloads curFs.
			val records = queryRecords(folderName)
			val name = ifNameConflict(records, type, folderName)
			val fileSys = FileItem.createChild(curFs, name, type).apply { createdTime = System.currentTimeMillis() }
			insert(fileSys)
		}
	}
	
	/**
	 * Strips a trailing counter from the first "(" and appends the lowest free one among same-type
	 * records other than id. Example: "Scan(3)" with "Scan" and "Scan(1)" taken gives "Scan(2)";
	 * if "Scan" is free the result is "Scan".
	 */
	suspend fun ifNameConflict(list: List<ClipRecord>, type: FileSysType, name: String, id: Long = -1): String = withContext(Dispatchers.IO) {
		buildString {
			val n = when {
				name.matches(".*\\((\\d*)\\)".toRegex()) -> {
					name.substring(0, name.indexOf("("))
				}
				else -> {
					name
				}
			}
			val sameRecord = list.filter { it.type == type && id != it.id }.map {
				it.name
			}.toHashSet()
			var newName: String = n
			var openBracket = 0
			while (sameRecord.contains(newName)) {
				openBracket += 1
				newName = "$n($openBracket)"
			}
			this@buildString.append(newName)
		}
	}
	
	/**
	 * Recurses to the topmost ancestor before adding, so ancestors land top down; it only appends,
	 * so callers clear pathList first.
	 */
	fun addParents(fileSys: FileItem)
	{
		val pre = dao.findParent(fileSys)
		if (pre != null) {
			this.addParents(pre)
			pathList.add(pre)
		}
	}
	
	/**
	 * Replaces any earlier clip with the bare items, not the rows wrapping them.
	 */
	fun setClipData(selectedData: List<FileListItem>, type: ClipOperateType): Unit {
		clipList.clear()
		clipList.addAll(selectedData.map { it.item })
		clipType = type
	}
	
	//rename of the item
	suspend fun doRenameMoveConflict()
	{
		// Clashing items are moved to the end of clipList while the dao renames each to the next
		// free name.
		clipList.removeAll(conflictList)
		conflictList.forEach {
			val newName = ifNameConflict(renamedList, it.type, it.name)
			renamedList.add(ClipRecord(it.id, newName, it.type))
			dao.rename(it, newName)
		}
		clipList.addAll(conflictList)
		conflictList.clear()
	}
	
	suspend fun doRenameCopyConflict()
	{
		// Original ids and names are saved here. After the copy, each item still found by id gets
		// its old name back, and ids no longer found are skipped.
		val temp: MutableList<Pair<Long, String>> = conflictList.map { Pair(it.id, it.name) }.toMutableList()
		clipList.removeAll(conflictList)
		conflictList.forEach {
			val newName = ifNameConflict(renamedList, it.type, it.name)
			renamedList.add(ClipRecord(it.id, newName, it.type))
			dao.rename(it, newName)
		}
		clipList.addAll(conflictList)
		// Every clipped item, renamed or not, is copied into curFs.
		clipList.forEach {
			dao.copyItem(it, curFs)
		}
		conflictList.clear()
		temp.forEach {
			val fileSys = dao.findById(it.first) ?: return@forEach
			dao.rename(fileSys, it.second)
		}
	}
	
	suspend fun doReplaceConflict()
	{
		// A same-named row found for curFs under another id is handed to the helper while the item
		// stays in the clip; copyList is emptied afterwards either way.
		for (fileItem in copyList) {
			val fileSys = dao.findByName(fileItem.name, Threads.ฐ(curFs))
			// A clipped item is never its own conflict (a copy into its own folder): it stays, and is not copied again.
			if (fileSys != null && fileSys.id != fileItem.id) {
				Threads.ฑถ(fileSys)
			} else if (fileSys != null) {
				clipList.remove(fileItem)
			}
		}
		copyList.clear()
	}
	
	// The names the history screens call for the model's own functions.
	val folderStackLiveData: MutableLiveData<MutableList<FileItem>> get() = pathLiveData
	val currentItems: List<FileItem?> get() = displayList
	/** Whether the search list shows the results of a non-empty search. */
	var isSearching = false
	fun jumpToFs(fs: FileItem) = jumpDir(fs)
	fun openFolder(fs: FileItem) = jumpDir(fs)
	fun select(fs: FileItem) = jumpDir(fs)
	fun navigateTo(fs: FileItem) = jumpDir(fs)
	fun enterFolder(fs: FileItem) = jumpDir(fs)
	fun openFileSystem(fs: FileItem) = jumpDir(fs)
	fun refreshFs(fs: FileItem) = updateData(fs)
	fun loadFolder(fs: FileItem) = updateData(fs)
	fun loadPath(fs: FileItem) = updateData(fs)
	fun createFolder(parent: FileItem, name: String, type: FileSysType) = createChild(parent, name, type)
	/**
	 * Re-posts rows from the current displayList without reading children again, recomputing
	 * folder marks from the current clipList.
	 */
	fun buildItems() = Threads.ปะ(viewModelScope, Dispatchers.IO, {}) { getFormatDatas() }
	
	enum class ClipConflictType {
		CONFIRM, REPLACE, CANCEL
	}
	
	enum class ClipOperateType {
		COPY, MOVE
	}
}
