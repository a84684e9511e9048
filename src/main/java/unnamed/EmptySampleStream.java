/*
 * A SampleStream with no samples: it always reports ready, never throws, skips zero samples, and
 * each read sets the buffer's flags to 4 and returns -4.
 */
package unnamed;

import java.io.IOException;

public final class EmptySampleStream
        implements SampleStream {
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void maybeThrowError() throws IOException {
    }

    @Override
    public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean requireFormat) {
        buffer.flags = 4;
        return -4;
    }

    @Override
    public int skipData(long positionUs) {
        return 0;
    }
}
