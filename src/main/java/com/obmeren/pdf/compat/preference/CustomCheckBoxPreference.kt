/*
 * A CheckBoxPreference that builds a StyleCompat from its XML attributes and default style when
 * constructed, then passes every bound row view to it. Both constructors run initStyleCompat after
 * the superclass is built. onBindView calls bindView only after the platform has bound the view.
 */
package com.obmeren.pdf.compat.preference

import android.content.Context
import android.preference.CheckBoxPreference
import android.util.AttributeSet
import android.view.View
import com.obmeren.pdf.compat.AndroidInternalCompat
import unnamed.StyleCompat
import unnamed.ViewAttributeInitializer

class CustomCheckBoxPreference : CheckBoxPreference {

    @JvmField
    var styleCompat: StyleCompat? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // The default style is looked up as getAttributeId("checkBoxPreferenceStyle"). If the
        // reflective lookup fails, -1 is passed on as defStyle.
        initStyleCompat(
            context,
            attributeSet,
            AndroidInternalCompat.getAttributeId("checkBoxPreferenceStyle"),
            0
        )
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context, attributeSet, defStyle
    ) {
        initStyleCompat(context, attributeSet, defStyle, 0)
    }

    fun initStyleCompat(context: Context, attributeSet: AttributeSet, defStyle: Int, styleRes: Int) {
        // The no-arg constructor creates the instance, initAttributes is called on it as a
        // ViewAttributeInitializer, and the same object is cast back to StyleCompat for storage.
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
    }
}
