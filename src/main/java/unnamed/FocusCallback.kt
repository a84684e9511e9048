/*
 * Wraps an optional Runnable; a null one makes run do nothing.
 */
package unnamed

/** Runs when a focus request completes; [then], if given, is told. */
class FocusCallback(private val then: Runnable?) : Runnable {
    override fun run() {
        then?.run()
    }
}
