/*
 * Adapts an analyzer so that, whatever event arrives, the stored source is what gets forwarded to
 * the wrapped consumer.
 */
package unnamed;

import java.util.Objects;

public final class ConsumerWrapper implements RequestEvent.ImageAnalysisAnalyzer {
    public final Source source;
    public final RequestEvent.ImageAnalysisAnalyzer consumer;

    @Override // RequestEvent.ImageAnalysisAnalyzer
    public final void analyze(RequestEvent requestEvent) {
        Source source1 = this.source;
        RequestEvent.ImageAnalysisAnalyzer next = this.consumer;
        Objects.requireNonNull(source1);
        next.analyze(source1);
    }

    public ConsumerWrapper(Source source, final RequestEvent.ImageAnalysisAnalyzer consumer) {
        this.source = source;
        this.consumer = consumer;
    }
}
