/*
 * A SwitchPreference with its own row layout that shows its on/off state as an image instead of
 * the platform switch. Constructors with an AttributeSet create a StyleCompat after super. The
 * context-only one leaves it null. onCreateView inflates
 * R.layout.layout_custom_switch_preference_item, and each onBindView first runs platform binding,
 * then StyleCompat, then sets the right-hand icon from isChecked.
 */
package com.obmeren.pdf.compat.preference

import android.content.Context
import android.preference.SwitchPreference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.obmeren.pdf.compat.AndroidInternalCompat
import pdf.document.scanner.R
import unnamed.StyleCompat
import unnamed.ViewAttributeInitializer

class CustomSwitchPreference : SwitchPreference {

    @JvmField
    var styleCompat: StyleCompat? = null

    constructor(context: Context) : super(context) {
        // A null AttributeSet makes initStyleCompat return early, so bindView is never reached for
        // this instance.
        initStyleCompat(context, null, 0, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // "switchPreferenceStyle" is resolved reflectively. On failure -1 becomes defStyle.
        initStyleCompat(
            context,
            attributeSet,
            AndroidInternalCompat.getAttributeId("switchPreferenceStyle"),
            0
        )
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        initStyleCompat(context, attributeSet, defStyle, 0)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int,
    ) : super(
        context,
        attributeSet,
        defStyleAttr,
        defStyleRes
    ) {
        // Both the style attribute and the style resource reach initAttributes unchanged.
        initStyleCompat(context, attributeSet, defStyleAttr, defStyleRes)
    }

    fun initStyleCompat(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int,
        styleRes: Int,
    ) {
        // Without attributes there is nothing to style
        if (attributeSet == null) return
        styleCompat = (StyleCompat::class.java.newInstance() as ViewAttributeInitializer).also {
            it.initAttributes(
                context,
                attributeSet,
                defStyle,
                styleRes
            )
        } as StyleCompat
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        styleCompat?.bindView(v)
        // The icon view is looked up in the layout inflated by onCreateView, which is expected to
        // contain this ID.
        val rightIcon = v.findViewById<ImageView>(R.id.iv_custom_preference_right_icon)
        // Recomputed on every bind, so the icon follows the current state: isChecked true shows
        // the _on drawable, false the _off one.
        rightIcon.setImageResource(
            if (isChecked) R.drawable.button_system_setting_secret_vault_setting_on
            else R.drawable.button_system_setting_secret_vault_setting_off
        )
    }

    override fun onCreateView(parent: ViewGroup?): View {
        // The view built by the superclass is discarded, and the custom switch layout is inflated
        // without a parent.
        super.onCreateView(parent)
        return LayoutInflater.from(context)
            .inflate(R.layout.layout_custom_switch_preference_item, null)
    }
}
