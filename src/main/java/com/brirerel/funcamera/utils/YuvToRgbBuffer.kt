package com.brirerel.funcamera.utils

import kotlin.jvm.internal.MutablePropertyReference0Impl

import unnamed.YuvToRgbConverter

/**
 * Mutable reference to [YuvToRgbConverter.yuvBuffer]; reading it before it is set throws.
 */
class YuvToRgbBuffer : MutablePropertyReference0Impl(null, null, null) {
    override fun get(): Any? = (receiver as YuvToRgbConverter).yuvBuffer

    /**
     * The cast throws unless value is a non-null ByteArray, so only that can be stored.
     */
    override fun set(value: Any?) {
        (receiver as YuvToRgbConverter).yuvBuffer = value as ByteArray
    }
}
