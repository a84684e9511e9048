/*
 * Interface for extractors reading a BufferedExtractorInput: advance returns a boolean and
 * readSample an int, and both may throw IOException or InterruptedException; seek takes a position
 * and a time, and setSeekMap takes an AdViewHost.
 */
package unnamed;

import java.io.IOException;

public interface SampleExtractor {
    boolean advance(BufferedExtractorInput bufferedExtractorInput) throws IOException, InterruptedException;

    int readSample(BufferedExtractorInput bufferedExtractorInput, SampleHolder sampleHolder) throws IOException, InterruptedException;

    void release();

    void seek(long position, long timeUs);

    void setSeekMap(AdViewHost adViewHost);
}
