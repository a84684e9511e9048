/*
 * Two calls: isActive tells whether the screen claims the press, and onBackPressed handles it.
 */
package unnamed

/** A screen that takes the back press itself while it is active. */
interface BackPressHandler {
    fun isActive(): Boolean

    fun onBackPressed()
}
