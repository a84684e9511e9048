package com.android.remoteconfig.thirdpart.firebase


/**
 * Final class with a protected constructor; only its own code can instantiate it.
 */
class AsDoubleProvider protected constructor() : Function0<Double> {
    // Produces no value; calling it always fails.
    override fun invoke(): Double = throw NullPointerException()
}
