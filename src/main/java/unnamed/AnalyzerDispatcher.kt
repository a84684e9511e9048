/*
 * One dispatcher is made per analyzer and checks on every frame that its analyzer is still the
 * subscribed one.
 */
package unnamed

/**
 * Hands each frame of [analysis] to [analyzer] while it is still the subscribed one; a frame that
 * arrives after another analyzer took its place is closed unread, so the camera goes on.
 */
class AnalyzerDispatcher(
    private val analysis: CameraController4.Analysis,
    private val analyzer: AnalyzerAdapter
) : CameraController4.FrameListener {
    override fun onImageAvailable(image: ImageProxy) {
        // The lock guards only the read; analysis runs outside it, and === compares identity, not
        // equality.
        val current = synchronized(analysis.analyzerLock) { analysis.subscribedAnalyzer }
        if (current === analyzer) analyzer.analyze(image) else image.close()
    }
}
