package com.android.remoteconfig.thirdpart.firebase


/**
 * Final class with a protected constructor; only its own code can instantiate it.
 */
class AsByteArrayProvider protected constructor() : Function0<ByteArray> {
    // Produces no value; calling it always fails.
    override fun invoke(): ByteArray = throw NullPointerException()
}
