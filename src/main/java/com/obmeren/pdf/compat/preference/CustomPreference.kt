/*
 * A plain Preference that shows its own row layout and can carry a StyleCompat built from XML
 * attributes. Constructors with an AttributeSet create the StyleCompat after super. The
 * context-only constructor leaves it null, so onBindView then skips the bindView step.
 * onCreateView swaps the platform row for R.layout.layout_custom_preference_item.
 */
package com.obmeren.pdf.compat.preference

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obmeren.pdf.compat.AndroidInternalCompat
import pdf.document.scanner.R
import unnamed.StyleCompat
import unnamed.ViewAttributeInitializer

class CustomPreference : Preference {

    @JvmField
    var styleCompat: StyleCompat? = null

    constructor(context: Context) : super(context) {
        // With no AttributeSet, initStyleCompat returns at once and styleCompat stays null.
        initStyleCompat(context, null, 0, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // getAttributeId("preferenceStyle") supplies the default style. A failed reflective lookup
        // passes -1.
        initStyleCompat(
            context,
            attributeSet,
            AndroidInternalCompat.getAttributeId("preferenceStyle"),
            0
        )
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(
        context, attributeSet, defStyle
    ) {
        initStyleCompat(context, attributeSet, defStyle, 0)
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyle: Int,
        styleRes: Int,
    ) : super(
        context, attributeSet, defStyle, styleRes
    ) {
        // This is the only constructor that forwards a nonzero style resource to initAttributes.
        initStyleCompat(context, attributeSet, defStyle, styleRes)
    }

    fun initStyleCompat(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int,
        styleRes: Int,
    ) {
        // Without attributes there is nothing to style
        if (attributeSet == null) return
        // Created through the no-arg constructor, initialized as a ViewAttributeInitializer, and
        // cast back before assignment.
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

    override fun onCreateView(parent: ViewGroup?): View {
        // The superclass still builds its view, but that result is dropped.
        super.onCreateView(parent)
        // Inflated with no parent, so the returned view is not attached to any ViewGroup here.
        return LayoutInflater.from(context).inflate(R.layout.layout_custom_preference_item, null)
    }
}
