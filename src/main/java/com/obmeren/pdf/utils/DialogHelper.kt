/*
 * Builds the app's dialogs from fixed layouts: an input dialog with a title, a text field, a clear
 * button and two buttons; a title, message and two-button confirm dialog; and a bottom sheet with
 * one row per item. Callers fill in the input dialog through a lambda that receives its views, and
 * they configure the confirm dialog through setters before calling show. The bottom sheet builds
 * its rows from MultiBtnItem values. It runs on SlidingBottomSheet, which draws behind the system
 * bars and calls back on every window focus change, so the crown icons can be refreshed when the
 * premium state changes.
 */
package com.obmeren.pdf.utils

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import pdf.document.scanner.R

import unnamed.AppEnvironment
import unnamed.KeyboardLayoutListener
import unnamed.KeyboardObserver
import unnamed.getResDrawable
import unnamed.getResString

object DialogHelper {

    /**
     * 文本内容带输入框的Dialog
     */
    fun createInputDialog(context: Context?, k: (dialog: Dialog, title: TextView, edit: EditText, del: View, btnCancel: Button, btnConfirm: Button) -> Unit): Dialog? {
        context?:return null
        val dialog = Dialog(context)
        dialog.setCancelable(true)
        //不需要点击消失
        dialog.setCanceledOnTouchOutside(false)
        val window = dialog.window
        if (window != null) {
            window.setContentView(R.layout.dialog_input_with_2btn)
            window.setBackgroundDrawableResource(R.color.transparent)

            // The content root is stretched to the real display height from getRealMetrics, which
            // includes the system bars, so the card can be laid out against the full screen.
            val androidContent = window.findViewById<View>(android.R.id.content)
            val layoutParams = androidContent.layoutParams
            val metrics = DisplayMetrics();
            (AppEnvironment.appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics);
            layoutParams.height = metrics.heightPixels
            androidContent.layoutParams = layoutParams

            val dialogView = window.findViewById<View>(R.id.dialog_view)
            val title = window.findViewById<TextView>(R.id.title_view)
            val inputView = window.findViewById<EditText>(R.id.input_view)

            val del = window.findViewById<View>(R.id.btn_delete)
            val btnCancel = window.findViewById<Button>(R.id.btn_cancel)
            val btnConfirm = window.findViewById<Button>(R.id.btn_done)
            // k runs after every view is looked up but before the keyboard listener is attached,
            // so the caller can set text, listeners and window flags first.
            k(dialog, title, inputView, del, btnCancel, btnConfirm)

            // KeyboardLayoutListener watches global layouts of the content root and reports
            // keyboard visibility to the observer, whose listener is set just below.
            val keyboardStateObserver = KeyboardObserver()
            val listener = KeyboardLayoutListener(keyboardStateObserver, androidContent)
            val viewTreeObserver = androidContent.viewTreeObserver

            viewTreeObserver.addOnGlobalLayoutListener(listener)
            keyboardStateObserver.listener = object : KeyboardObserver.Listener {

                override fun onVisibilityChanged(visibility: Boolean) {
                    // When the keyboard appears, the card slides up by half its own height over
                    // 250 ms, for example from 0 to -200 for a 400 px card, and it slides back to
                    // 0 when the keyboard hides.
                    dialogView.animate().setDuration(250).translationY(if (visibility) -dialogView.height / 2f else 0f).start()
                }
            }
        }
        return dialog
    }

    /**
     * text is a string resource id. icon is a drawable id, and -1 means no icon. isPremiumRequired is
     * evaluated again on show, on each click and on each focus change.
     */
    data class MultiBtnItem<T : Any?>(
            var text: Int,
            var icon: Int = -1,
            val isPremiumRequired: (() -> Boolean)? = null,
            val premiumClick: (() -> Unit)? = null,
            var onClick: ((itemTextView: TextView, item: T?, dialog: MultiBtnBottomDialog<T>) -> Unit)? = null
    )

    /**
     * The fields are read only when show runs, so setters and onConfirm must be set before it.
     * Each show call builds a new Dialog.
     */
    class TwoButtonDialog(private val context: Context) {

        var onConfirm: ((dialog: Dialog) -> Unit)? = null

        /**
         * The defaults describe deleting a page, so a caller that sets nothing gets the delete
         * confirmation.
         */
        private var title = getResString(R.string.edit_delete)
        private var message = getResString(R.string.tips_delete_page)
        private var cancelText = getResString(R.string.cancel)
        private var confirmText = getResString(R.string.edit_del)

        fun setTitle(title: String) {
            this.title = title
        }

        fun setCancelText(cancelText: String) {
            this.cancelText = cancelText
        }

        fun setMessage(message: String) {
            this.message = message
        }

        fun setConfirmText(confirmText: String) {
            this.confirmText = confirmText
        }

        fun show() {
            val dialog = Dialog(context)
            dialog.setCancelable(true)
            //不需要点击消失
            dialog.setCanceledOnTouchOutside(false)
            val window = dialog.window
            if (window != null) {
                window.setContentView(R.layout.dialog_normal_with_2btn)
                window.setBackgroundDrawableResource(R.color.transparent)
                val titleTv = window.findViewById<TextView>(R.id.title_view)
                titleTv.text = title
                val messageTv = window.findViewById<TextView>(R.id.detail_text_view)
                messageTv.text = message

                val btnCancel = window.findViewById<Button>(R.id.btn_cancel)
                btnCancel.text = cancelText
                btnCancel.setOnClickListener { view: View -> dialog.dismiss() }
                val btnConfirm = window.findViewById<Button>(R.id.btn_done)
                btnConfirm.text = confirmText
                // The dialog is dismissed before onConfirm runs, so the callback receives a dialog
                // that has already closed.
                btnConfirm.setOnClickListener { view: View ->
                    dialog.dismiss()
                    onConfirm?.invoke(dialog)
                }
            }
            dialog.show()
        }
    }


    /**
     * Holds the shown sheet in dialog so that dismiss can close it. Each show inflates new views
     * and replaces that reference.
     */
    @SuppressLint("InflateParams")
    class MultiBtnBottomDialog<T : Any?>(
            private val context: Context,
            private val titleResId: Int,
            private vararg val buttons: MultiBtnItem<T>
    ) {

        var dialog: Dialog? = null
        /**
         * Runs only on a cancel, which means touching outside or pressing back. It does not run
         * when dismiss is called.
         */
        var onCancelAction: (() -> Unit)? = null

        fun dismiss() {
            dialog?.dismiss()
            dialog = null
        }

        fun show() {
            val root = LayoutInflater.from(context).inflate(R.layout.dialog_mutil_btn, null)
            root.findViewById<TextView>(R.id.title_view).setText(titleResId)
            val container = root.findViewById<LinearLayout>(R.id.btn_container)

            buttons.forEach {
                val bottomButton = LayoutInflater.from(context).inflate(R.layout.dialog_item_btn, null)
                var text: CharSequence = context.getText(it.text)
                val needSubscribe = it.isPremiumRequired?.invoke() ?: false
                // When the item needs premium, the label is rewritten with the end_adapt_space
                // format, unless it already ends with a full-width closing parenthesis.
                if (needSubscribe && text.last() != '）') {
                    text = context.getString(R.string.end_adapt_space, text)
                }

                bottomButton.findViewById<ImageView>(R.id.iv_crown).visibility = if (needSubscribe) View.VISIBLE else View.GONE
                bottomButton.findViewById<TextView>(R.id.btn).text = text
                if (it.icon != -1) {
                    bottomButton.findViewById<TextView>(R.id.btn).setCompoundDrawablesWithIntrinsicBounds(getResDrawable(it.icon), null, null, null)
                }
                // The premium check runs again at click time, so an item that no longer needs
                // premium calls onClick instead of premiumClick. The item argument is always null.
                bottomButton.setOnClickListener { _ ->
                    if (it.isPremiumRequired?.invoke() ?: false) {
                        it.premiumClick?.invoke()
                    } else {
                        val text = bottomButton.findViewById<TextView>(R.id.btn)
                        it.onClick?.invoke(text, null, this)
                    }
                }
                container.addView(bottomButton)
            }

            // This assumes child index i in the container is the row built for buttons[i]. If a
            // row throws, its error is printed and the loop continues with the next row.
            val focusCallback: (Dialog) -> Unit = {
                val count = container.childCount
                for (index in 0 until count) {
                    try {
                        val item = container.getChildAt(index)
                        val needSubscribe = buttons[index].isPremiumRequired?.invoke() ?: false
                        item.findViewById<ImageView>(R.id.iv_crown).visibility = if (needSubscribe) View.VISIBLE else View.GONE
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }

            // The focus callback runs on every window focus change of the sheet, so crowns are
            // refreshed when the sheet regains focus, for example after a purchase screen closes.
            val actionDialog = SlidingBottomSheet(context)
            actionDialog.setContentView(root)
            actionDialog.setFocusChangeCallback(focusCallback)

            val bottomSheet = actionDialog.delegate.findViewById<View>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // Turning off dragging means the sheet can only be closed by tapping a row action,
                // tapping outside or pressing back.
                behavior.setDraggable(false)
            }

            val dialogWindow = actionDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.BottomDialogAnim)
                // The material sheet's own background is made transparent so that only the
                // inflated layout's background shows.
                dialogWindow.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent)
            }
            actionDialog.setCancelable(true)
            actionDialog.setCanceledOnTouchOutside(true)
            actionDialog.setOnCancelListener {
                onCancelAction?.invoke()
            }
            // The reference is stored before show, so dismiss works from a row's onClick.
            dialog = actionDialog
            actionDialog.show()
        }
    }

    open class SlidingBottomSheet(context: Context)
        : BottomSheetDialog(context, 0) {

        private var focusChangeCallback: ((Dialog) -> Unit)? = null

        /**
         * Turning off fitsSystemWindows on the coordinator and container removes the system-bar
         * insets, so the sheet can draw behind the hidden navigation bar.
         */
        public override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val dialogWindow = window
            if (dialogWindow != null) {
                val coordinator = dialogWindow.findViewById<View>(R.id.coordinator)
                coordinator?.fitsSystemWindows = false
                val container = dialogWindow.findViewById<View>(R.id.container)
                container?.fitsSystemWindows = false
            }
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)

            // The callback runs on both gaining and losing focus, before the bar flags are set.
            focusChangeCallback?.invoke(this)

            val dialogWindow = window
            if (dialogWindow?.decorView != null) {
                // The flags are applied again on every focus change because the system can clear
                // immersive mode, for example after a keyboard or another window appears.
                dialogWindow.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }

        fun setFocusChangeCallback(c: (Dialog) -> Unit) {
            focusChangeCallback = c
        }
    }
}
