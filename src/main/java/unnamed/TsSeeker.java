/*
 * Seeks in an MPEG transport stream by binary search over byte positions. TsTimestampSearcher
 * scans a window of 188-byte packets after the current position for timestamps on one PID and
 * tells the search to stop, go earlier or go later. The constructor passes the searcher and the
 * packet size to the base seeker.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.io.IOException;

public final class TsSeeker extends BinarySeeker {
    public static final class TsTimestampSearcher implements TimestampSearcher {
        public final int pid;
        public final TimestampAdjuster timestampAdjuster;
        /**
         * Reused across searches. It grows to the window size and is emptied by release.
         */
        public final AtomData packetBuffer;

        public TsTimestampSearcher(int i, TimestampAdjuster timestampAdjuster) {
            this.pid = i;
            this.timestampAdjuster = timestampAdjuster;
            this.packetBuffer = new AtomData();
        }

        @Override
        public SearchResult searchForTimestamp(BufferedExtractorInput input, long targetTimestamp, SeekParams seekParams) throws IOException, InterruptedException {
            long inputPosition = input.position;
            // At most 112800 bytes, which is 600 packets of 188, or whatever remains before the
            // end of input.
            int bytesToSearch = (int) Math.min(112800L, input.length - inputPosition);
            this.packetBuffer.reserve(bytesToSearch);
            input.peekFully(this.packetBuffer.data, 0, bytesToSearch, false);
            AtomData buffer = this.packetBuffer;
            int limit = buffer.limit;
            long lastPacketEnd = -1L;
            long lastPcrPacketStart = -1L;
            long lastPcrTime = -9223372036854775807L;
            // The scan stops when fewer than 188 bytes remain, or when no whole packet fits after
            // the next sync byte. If no sync byte is found, syncIndex reaches the limit and the
            // loop breaks.
            while (buffer.bytesLeft() >= 188) {
                byte[] data = buffer.data;
                int syncIndex;
                // 71 is the transport stream sync byte
                for (syncIndex = buffer.position; syncIndex < limit && data[syncIndex] != 71; syncIndex++) {
                }
                int packetEnd = syncIndex + 188;
                if (packetEnd > limit) {
                    break;
                }
                long pcr = AppCompatDelegateImpl.ConfigurationImplApi17.ดณ(buffer, syncIndex, this.pid);
                // The value from ดณ is used only when it differs from the unset sentinel, and it
                // is then mapped through the adjuster into unwrapped microseconds.
                if (pcr != -9223372036854775807L) {
                    long pcrTime = this.timestampAdjuster.toUnwrappedUs(pcr);
                    if (pcrTime > targetTimestamp) {
                        // A first timestamp already past the target gives a type -1 result with
                        // that time and the window start. Otherwise the seek goes to the packet
                        // holding the previous timestamp.
                        return lastPcrTime == -9223372036854775807L ? new SearchResult(-1, pcrTime, inputPosition)
                                : SearchResult.seekTo(inputPosition + lastPcrPacketStart);
                    }
                    // Stops within 100000 µs below the target. Example: with target 5,000,000,
                    // time 4,950,000 seeks to this packet, while 4,800,000 is recorded and the
                    // scan continues.
                    if (100000L + pcrTime > targetTimestamp) {
                        return SearchResult.seekTo(inputPosition + syncIndex);
                    }
                    lastPcrPacketStart = syncIndex;
                    lastPcrTime = pcrTime;
                }
                buffer.setPosition(packetEnd);
                lastPacketEnd = packetEnd;
            }
            // When timestamps were seen but all fell too early, the type -2 result carries the
            // last one and the position just past the last whole packet. When none were seen, the
            // result is NOT_FOUND.
            return lastPcrTime != -9223372036854775807L ? new SearchResult(-2, lastPcrTime, inputPosition + lastPacketEnd)
                    : SearchResult.NOT_FOUND;
        }

        @Override
        public void release() {
            // Drops the window buffer by swapping in an empty array.
            this.packetBuffer.reset(EmptyBytes.EMPTY);
        }
    }

    public TsSeeker(TimestampAdjuster timestampAdjuster, long j, long j2, int i) {
        super(new BinarySeeker.DefaultTimestampConverter(), new TsTimestampSearcher(i, timestampAdjuster), j, 0, j + 1, 0, j2, 188, 940);
    }
}
