/*
 * Adapts a function that returns a Lifecycle into a LifecycleOwner.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** A lifecycle owner whose lifecycle another object provides (e.g. a fragment's, not its view's). */
class LifecycleProvider(private val provider: () -> Lifecycle) : LifecycleOwner {
    /**
     * The provider is called on every read, so the owner always reports the provider's current
     * answer.
     */
    override fun getLifecycle(): Lifecycle = provider()
}
