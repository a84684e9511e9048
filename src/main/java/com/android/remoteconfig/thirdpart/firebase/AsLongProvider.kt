package com.android.remoteconfig.thirdpart.firebase


/**
 * Final class with a protected constructor; only its own code can instantiate it.
 */
class AsLongProvider protected constructor() : Function0<Long> {
    // Produces no value; calling it always fails.
    override fun invoke(): Long = throw NullPointerException()
}
