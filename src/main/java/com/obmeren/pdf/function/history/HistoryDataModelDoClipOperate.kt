package com.obmeren.pdf.function.history

import unnamed.ClipRecord

suspend fun HistoryDataModel.doClipOperate() {
    renamedList.clear()
    // Names already in the target folder are recorded only when conflicts exist.
    if (conflictList.isNotEmpty()) {
        renamedList.addAll(dao.getItemsByPath(curFs).map {
            ClipRecord(
                origSize = it.size,
                origName = it.name,
                origType = it.type
            )
        })
    }
    // Items in skipList are taken out of the clip before copying or moving.
    clipList.removeAll(skipList)
    skipList.clear()
    // Items of the same name that are to be replaced leave the target folder before the clip comes in.
    doReplaceConflict()

    when (clipType) {
        ClipType.COPY -> {
            if (conflictList.isNotEmpty()) {
                doRenameCopyConflict()
            } else {
                clipList.forEach {
                    dao.copyItem(it, curFs)
                }
            }
        }

        ClipType.MOVE -> {
            this.doRenameMoveConflict()
            clipList.forEach {
                dao.moveItem(it, curFs)
            }
        }
    }
    // All clip lists are emptied after the operation, then the current folder reloads.
    clipList.clear()
    conflictList.clear()
    copyList.clear()
    skipList.clear()
    loadPath(curFs)
}
