/*
 * Shows a privacy consent panel with a check icon that toggles consent and an agree button that
 * notifies a registered listener and then hides the panel. An underlined text view acts as a link
 * that opens a policy page in the browser. onFinishInflate picks which text view takes that role
 * based on layout direction.
 */
package com.obmeren.pdf.ui.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import pdf.document.scanner.R

import unnamed.IntentLauncher2
import unnamed.ViewIds

class SplashPrivacyView : RelativeLayout, View.OnClickListener {

    companion object {
        const val IT_BOOT_PRIVACY_URL = "https://privacy-policy.example/"
        const val PT_BOOT_PRIVACY_URL = "https://privacy-policy.example/"
    }

    interface PrivacyClickListener {
        fun onAgreeClicked()
    }

    /**
     * Consent starts granted, so the agree button works before any toggle.
     */
    var agreed = true

    /**
     * These are assigned in onFinishInflate, and reading them before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var messageView: TextView
    lateinit var checkIcon: ImageView
    lateinit var checkTextView: TextView
    lateinit var agreeButton: Button
    private var privacyClickListener: PrivacyClickListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()

        checkIcon = findViewById(R.id.iv_check_privacy)
        checkTextView = findViewById(R.id.tv_check_privacy)
        messageView = findViewById(R.id.tv_privacy_pre)
        agreeButton = findViewById(R.id.btn_privacy_check)

        val itBootView = ViewIds.idCounter
        // In RTL, messageView gets the texts and the link role; otherwise checkTextView does. So
        // RTL layouts open PT_BOOT_PRIVACY_URL and all other layouts open IT_BOOT_PRIVACY_URL.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            messageView.setText(R.string.privacy_message)
            checkTextView.setText(R.string.privacy_message_pre)
            messageView.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            messageView.setOnClickListener(this)
        } else {
            checkTextView.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            checkTextView.setOnClickListener(this)
        }
        checkIcon.setOnClickListener(this)
        agreeButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_check_privacy -> {
                // Each tap flips consent and updates the button's clickability, its background and
                // the icon together.
                agreed = !agreed
                agreeButton.isClickable = agreed
                agreeButton.setBackgroundResource(if (agreed) R.drawable.button_bg_normal else R.drawable.button_bg_disabled)
                checkIcon.setImageResource(if (agreed) R.drawable.privacy_icon_choose else R.drawable.privacy_icon_choose_bg)
            }

            R.id.tv_check_privacy -> {
                IntentLauncher2.INSTANCE.openInBrowser(getContext(), SplashPrivacyView.IT_BOOT_PRIVACY_URL)
            }

            R.id.tv_privacy_pre -> {
                IntentLauncher2.INSTANCE.openInBrowser(getContext(), SplashPrivacyView.PT_BOOT_PRIVACY_URL)
            }

            R.id.btn_privacy_check -> {
                // This runs only if a listener is registered. Inside run, setVisibility resolves
                // to this view, so the panel hides after the callback returns.
                privacyClickListener?.run {
                    onAgreeClicked()
                    setVisibility(View.GONE)
                }
            }
        }
    }

    fun setOnPrivacyViewClickListener(onPrivacyViewClickListener: PrivacyClickListener) {
        privacyClickListener = onPrivacyViewClickListener
    }
}
