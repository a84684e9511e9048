package com.brirerel.funcamera.utils

import android.renderscript.Allocation

import kotlin.jvm.internal.MutablePropertyReference0Impl

import unnamed.YuvToRgbConverter

/**
 * Mutable reference to [YuvToRgbConverter.outputAllocation]; reading it before it is set throws.
 */
class YuvToRgbOutputAllocation : MutablePropertyReference0Impl(null, null, null) {
    override fun get(): Any? = (receiver as YuvToRgbConverter).outputAllocation

    /**
     * The cast throws unless value is a non-null Allocation, so nothing else can be stored.
     */
    override fun set(value: Any?) {
        (receiver as YuvToRgbConverter).outputAllocation = value as Allocation
    }
}
