/*
 * Wraps a lambda so it can be subscribed as a frame analyzer.
 */
package unnamed

/** A frame analyzer made of a function: every frame given to [analyze] goes to [block]. */
class AnalyzerAdapter(private val block: (ImageProxy) -> Unit) {
    fun analyze(image: ImageProxy) = block(image)
}
