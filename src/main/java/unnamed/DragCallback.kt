/*
 * Turns the end of a drag into a renumber request on the event bus.
 */
package unnamed

/** Hears the end of a drag in the picks list of [listener]. */
class DragCallback(private val listener: SelectionListener) {

    /** The picks may have a new order: the gallery grid renumbers them (bus `miomoienr_aunf`). */
    fun onDragEnd() {
        // A single pick has nothing to renumber, so only a count above 1 posts.
        if (listener.selectedCount > 1) {
            LiveDataBus.get().with<Boolean>("miomoienr_aunf").value = true
        }
    }
}
