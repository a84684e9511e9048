/*
 * Carries a billing error code with a message. fromResponseCode fills in the message from a fixed
 * table of Play response codes.
 */
package unnamed

/** Why a billing request failed: Play's response [code] and a readable [message]. */
class BuyError(@JvmField val code: Int, @JvmField val message: String?) {

    override fun toString(): String = "BuyError($code, $message)"

    companion object {
        /** The error for Play's response [code]; 0 is no error. */
        @JvmStatic
        fun fromResponseCode(code: Int): BuyError = BuyError(code, when (code) {
            0 -> "OK"
            1 -> "User canceled"
            2 -> "Service unavailable"
            3 -> "Billing unavailable"
            4 -> "Item unavailable"
            5 -> "Developer error"
            6 -> "Error"
            7 -> "Item already owned"
            8 -> "Item not owned"
            -1 -> "Service disconnected"
            -2 -> "Feature not supported"
            -3 -> "Service timeout"
            else -> "Unknown error"
        })
    }
}
