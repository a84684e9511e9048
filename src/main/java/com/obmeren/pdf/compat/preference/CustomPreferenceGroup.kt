/*
 * A PreferenceGroup that builds a StyleCompat from its XML attributes at construction. It applies
 * that StyleCompat to the bound view after the platform binding.
 */
package com.obmeren.pdf.compat.preference

import android.content.Context
import android.preference.PreferenceGroup
import android.util.AttributeSet
import android.view.View
import unnamed.StyleCompat
import unnamed.ViewAttributeInitializer

class CustomPreferenceGroup : PreferenceGroup {

    @JvmField
    var styleCompat: StyleCompat? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // No attribute lookup is done here, so 0 is passed as the default style.
        initStyleCompat(context, attributeSet, 0, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context, attributeSet, defStyle
    ) {
        initStyleCompat(context, attributeSet, defStyle, 0)
    }

    /**
     * The third parameter goes to initAttributes in the same slot the other preferences use for
     * defStyle.
     */
    fun initStyleCompat(context: Context, attributeSet: AttributeSet, defaultValue: Int, styleRes: Int) {
        styleCompat = (StyleCompat::class.java.newInstance() as ViewAttributeInitializer).also {
            it.initAttributes(
                context,
                attributeSet,
                defaultValue,
                styleRes
            )
        } as StyleCompat
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        styleCompat?.bindView(v)
    }
}
