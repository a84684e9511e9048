package unnamed

/**
 * A fragment that is added over the screen below it (the prize wheel) instead of replacing it:
 * MainActivity2 does not count it when it judges which screen is on top.
 */
interface OverlayFragment
