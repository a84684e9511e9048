/*
 * Handles a click on a permission-denied dialog. Kind 0 (camera) dismisses it, queues a toast and
 * finishes the host activity. Kind 1 (read storage) dismisses it and queues a toast. Any other
 * kind throws NullPointerException.
 */
package com.obmeren.pdf.ui

import android.content.DialogInterface
import pdf.document.scanner.R
import unnamed.AppEnvironment
import unnamed.DelayedTask
import unnamed.ScheduledTask
import unnamed.ToastRunnable

class PermissionDialogListener(private val kind: Int, private val fragment: CaptureFragment) : DialogInterface.OnClickListener {
      override fun onClick(di: DialogInterface, i: Int) {
          when(kind) {
              0 -> {
                  di.dismiss()
                  // appContext!! throws if the app context is not set.
                  DelayedTask.post(ScheduledTask(ToastRunnable(AppEnvironment.appContext!!, fragment.getString(R.string.tips_no_camera_permission)), 0L, 1, 0L, 1))
                  // A fragment with no activity skips finish, but its toast is still queued.
                  fragment.activity?.finish()
              }
              1 -> {
                  di.dismiss()
                  DelayedTask.post(ScheduledTask(ToastRunnable(AppEnvironment.appContext!!, fragment.getString(R.string.tips_no_read_storage_permission)), 0L, 1, 0L, 1))
              }
              else -> throw NullPointerException()
          }
      }
  }
