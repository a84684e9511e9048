/*
 * Runs when a copy or move fails: hides the loading view, queues a failure toast chosen by the
 * fragment's operateType, then leaves the screen by popping the back stack.
 */
package com.obmeren.pdf.function.history

import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DelayedRunnable
import unnamed.schedule
import unnamed.HistoryOperateFragment
import unnamed.ToastRunnable

class HandleOperateErrorHandler(private val fragment: HistoryOperateFragment) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val loadingView = HistoryOperateFragment.getLoadingView(fragment)
        loadingView.hide()

        val copyString = when (fragment.operateType) {
            ClipOperateType.COPY -> fragment.getString(R.string.clip_operate_copy_fail)
            ClipOperateType.MOVE -> fragment.getString(R.string.clip_operate_move_fail)
        }
        DelayedRunnable(ToastRunnable(AppEnvironment.appContext, copyString), 0L, 1, 0L, 1).schedule()
        fragment.activity?.let {
            // The pop is skipped when there is nothing to pop or the state is already saved, since
            // FragmentManager throws on such a change after state is saved.
            if (it.supportFragmentManager.backStackEntryCount > 0 &&
                !it.supportFragmentManager.isStateSaved
            ) {
                it.supportFragmentManager.popBackStackImmediate()
            }
        }
    }
}
