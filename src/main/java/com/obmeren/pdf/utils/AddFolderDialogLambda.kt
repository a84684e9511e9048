/*
 * Fills in a six-view dialog for creating a folder: title, a prefilled default name, a hint and
 * button labels, then wires the buttons. Cancel only dismisses the dialog, the delete view clears
 * the input, and confirm dismisses it and passes a name to the callback.
 */
package com.obmeren.pdf.utils

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.mopub.volley.toolbox.Threads
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pdf.document.scanner.R
import unnamed.AddFolderCallbacks
import unnamed.ResourceUtils
import unnamed.StringUtils

class AddFolderDialogLambda(private val recordCallbacks: AddFolderCallbacks
) : (Dialog, TextView, EditText, View, Button, Button) -> Unit {
    override fun invoke(dialog: Dialog, title: TextView,
                        input: EditText, btnDel: View,
                        btnNegative: Button, btnPositive: Button) {

        val defaultFolderName = ResourceUtils.getString(R.string.default_new_folder_name)
        // 设置标题
        title.setText(R.string.create_new_folder_title)

        // 设置输入项
        input.setText(defaultFolderName)
        input.setHint(R.string.create_new_folder_tips)
        Threads.ฑฯท(input, 25)

        // 设置按钮
        btnNegative.setText(R.string.cancel)
        btnPositive.setText(R.string.confirm)

        // 设置按钮点击事件
        btnDel.setOnClickListener { input.setText("") }
        btnNegative.setOnClickListener { dialog.dismiss() }
        btnPositive.setOnClickListener {
            dialog.dismiss()
            var newName = input.text.toString()
            // An unchanged or blank entry becomes the default name plus a space and today's date
            // in yyyy-MM-dd form, using the device locale.
            if (newName == defaultFolderName || StringUtils.isBlank(newName)) {
                newName = "$defaultFolderName ${SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())}"
            }
            recordCallbacks.onConfirm(newName)
        }

        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // The default text is set again and fully selected each time the dialog shows, so the
        // first keystroke replaces it.
        dialog.setOnShowListener {
            input.setText(defaultFolderName)
            input.selectAll()
            input.showSoftInput()
        }

    }


}
