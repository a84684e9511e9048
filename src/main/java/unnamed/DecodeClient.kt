/*
 * Holds only the callback interface; the object itself has no state or behaviour.
 */
package unnamed

/** How NetworkClient2 tells its caller about a request. */
object DecodeClient {
    interface ResponseListener {
        /** The body of an answer [onSuccess] accepted. */
        fun onDecoded(data: String?)

        fun onProgress(data: String?)

        fun onError(e: Exception)

        /** Looks at the body of a 200 answer; false turns it into an error. */
        fun onSuccess(data: String?): Boolean
    }
}
