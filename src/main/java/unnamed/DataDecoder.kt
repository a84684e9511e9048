/*
 * decode ignores its argument and returns the same empty string for every input, null included.
 * base64Decode simply forwards to it.
 */
package unnamed

/**
 * The code keeps some of its own strings encoded (its server and lookup addresses, bundled
 * configs) and reads them through [decode]. They stay hidden: this is no decoder. Every encoded
 * string reads as "", so nothing the code builds from one reaches a host; where such an address
 * is needed, it is set from outside (e.g. GeoIpLocator's lookup addresses).
 */
object DataDecoder {
    /**
     * The result never depends on data, so every caller gets an identical value whatever it
     * passes.
     */
    @JvmStatic
    fun decode(@Suppress("UNUSED_PARAMETER") data: String?): String = ""
}

/** AutoTimeMonitor's encoded probe addresses: hidden like every other encoded string, see [DataDecoder]. */
fun base64Decode(encoded: String): String = DataDecoder.decode(encoded)
