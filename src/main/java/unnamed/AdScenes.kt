/*
 * Scene name constants, shared so every ad event spells them alike.
 */
package unnamed

/** Names of the screens an ad is shown on, as they appear in the ad events. */
object AdScenes {
    const val MAIN = "main"
    const val SPLASH = "splash"
}
