package com.android.remoteconfig.thirdpart.firebase


/**
 * Final class with a protected constructor; only its own code can instantiate it.
 */
class AsBooleanProvider protected constructor() : Function0<Boolean> {
    // Produces no value; calling it always fails.
    override fun invoke(): Boolean = throw NullPointerException()
}
