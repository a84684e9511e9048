package com.obmeren.pdf.function.history

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DelayedRunnable
import unnamed.DelayedTask
import unnamed.HistoryOperateFragment
import unnamed.ToastRunnable

internal suspend fun HistoryOperateFragment.handleOperateItems() {
    HistoryOperateFragment.getLoadingView(this).show()

    var conflictType: HistoryDataModel.ClipConflictType? = null
    val work = HistoryOperateFragment.getViewModel(this).clipList
    work.forEach { clip ->
        val isConflict = HistoryOperateFragment.getViewModel(this).isNameConflict(
            clip.name,
            clip.type
        )
        // Clips without a name conflict are added to no list here.
        if (isConflict) {
            // The user is asked only once; that choice applies to every later conflict.
            if (conflictType == null) {
                // The dialog must be shown on the main thread; this suspends until the user picks
                // an option or cancels.
                conflictType = withContext(Dispatchers.Main) {
                    onNameConflict(clip.name)
                }
            }

            when (conflictType) {
                HistoryDataModel.ClipConflictType.CONFIRM -> HistoryOperateFragment.getViewModel(this).conflictList.add(clip)
                HistoryDataModel.ClipConflictType.REPLACE -> HistoryOperateFragment.getViewModel(this).copyList.add(clip)
                HistoryDataModel.ClipConflictType.CANCEL -> HistoryOperateFragment.getViewModel(this).moveList.add(clip)
                else -> { /* DO NOTHING */
                }
            }
        }
    }

    // Runs only after every clip has been checked, so a dialog never shows mid-operation.
    HistoryOperateFragment.getViewModel(this).doClipOperate()

    HistoryOperateFragment.getLoadingView(this).hide()

    // No conflict leaves conflictType null, which still shows the success toast; only a CANCEL
    // choice suppresses it.
    if (conflictType != HistoryDataModel.ClipConflictType.CANCEL) {
        val copyString = when (operateType) {
            ClipOperateType.COPY -> getString(R.string.clip_operate_copy_succ)
            ClipOperateType.MOVE -> getString(R.string.clip_operate_move_succ)
        }
        DelayedTask.post(DelayedRunnable(ToastRunnable(AppEnvironment.appContext, copyString)))
    }

    // Same guard as the error path: popping after state is saved throws.
    this.activity?.let { activity ->
        if (activity.supportFragmentManager.backStackEntryCount > 0 &&
            !activity.supportFragmentManager.isStateSaved
        ) {
            activity.supportFragmentManager.popBackStackImmediate()
        }
    }
}
