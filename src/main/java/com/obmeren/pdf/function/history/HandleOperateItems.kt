/*
 * Runs a copy or move of the view model's clip list while the loading view is shown. Each clip is
 * checked for a name clash off the main thread, and each clashing clip goes into the view model's
 * conflict, copy or skip list according to the user's choice; then doClipOperate runs on the IO
 * dispatcher. Afterwards the loading view is hidden, a success toast is shown unless the choice
 * was cancel, and the back stack is popped.
 */
package com.obmeren.pdf.function.history

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DelayedRunnable
import unnamed.schedule
import unnamed.HistoryOperateFragment
import unnamed.ToastRunnable

internal suspend fun HistoryOperateFragment.handleOperateItems() {
    HistoryOperateFragment.getLoadingView(this).show()

    var conflictType: HistoryDataModel.ClipConflictType? = null
    val work = HistoryOperateFragment.getViewModel(this).clipList
    work.forEach { clip ->
        // The store is read off the main thread; the screen's views are used on it.
        val isConflict = withContext(Dispatchers.IO) { HistoryOperateFragment.getViewModel(this@handleOperateItems).isNameConflict(
            clip.name,
            clip.type
        ) }
        if (isConflict) {
            // The user is asked only once; that choice applies to every later conflict.
            if (conflictType == null) {
                conflictType = withContext(Dispatchers.Main) {
                    onNameConflict(clip.name)
                }
            }

            // Clips with no clash go into none of these lists here. Example: three clips where the
            // last two clash and the user picks REPLACE at the second; both of them go to
            // copyList.
            when (conflictType) {
                HistoryDataModel.ClipConflictType.CONFIRM -> HistoryOperateFragment.getViewModel(this).conflictList.add(clip)
                HistoryDataModel.ClipConflictType.REPLACE -> HistoryOperateFragment.getViewModel(this).copyList.add(clip)
                HistoryDataModel.ClipConflictType.CANCEL -> HistoryOperateFragment.getViewModel(this).skipList.add(clip)
                else -> { /* DO NOTHING */
                }
            }
        }
    }

    withContext(Dispatchers.IO) { HistoryOperateFragment.getViewModel(this@handleOperateItems).doClipOperate() }

    HistoryOperateFragment.getLoadingView(this).hide()

    // A cancel choice suppresses the toast even when clips without a clash were handled.
    if (conflictType != HistoryDataModel.ClipConflictType.CANCEL) {
        val copyString = when (operateType) {
            ClipOperateType.COPY -> getString(R.string.clip_operate_copy_succ)
            ClipOperateType.MOVE -> getString(R.string.clip_operate_move_succ)
        }
        DelayedRunnable(ToastRunnable(AppEnvironment.appContext, copyString), 0L, 1, 0L, 1).schedule()
    }

    this.activity?.let { activity ->
        if (activity.supportFragmentManager.backStackEntryCount > 0 &&
            !activity.supportFragmentManager.isStateSaved
        ) {
            activity.supportFragmentManager.popBackStackImmediate()
        }
    }
}
