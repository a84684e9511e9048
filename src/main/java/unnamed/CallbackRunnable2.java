/*
 * Defers an image-analysis call: when run, it passes the source analyzer's outer field to the
 * callback's analyze method.
 */
package unnamed;

public final class CallbackRunnable2 implements Runnable {
    public final SourceAnalyzer source;
    public final ImagePipeline.ImageAnalyzer callback;

    public CallbackRunnable2(SourceAnalyzer source, ImagePipeline.ImageAnalyzer callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.analyze(this.source.outer);
    }
}
