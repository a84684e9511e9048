/*
 * Probes and reads a raw frame-based audio stream. advance first skips any leading tag blocks that
 * begin with a three-byte marker, then scans byte by byte, up to 8192 bytes past those tags, for
 * four frames in a row that each start with a fixed sync word. setSeekMap registers one track with
 * tagReader and gives the output a fixed seek map. readSample then feeds up to 2786 bytes per call
 * into tagReader, and zeroes its อ field once after construction or each seek.
 */
package unnamed;

import java.io.IOException;

public final class AudioFrameExtractor implements SampleExtractor {
    public final AtomData buffer = new AtomData(2786);
    public boolean seekStarted;
    public final ue23ue19ue2a tagReader = new ue23ue19ue2a(null);

    @Override
    public void release() {
    }

    @Override
    public boolean advance(BufferedExtractorInput input) throws IOException, InterruptedException {
        AtomData scratch = new AtomData(10);
        int startOffset = 0;
        while (true) {
            input.readFully(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // The top 24 bits of the first four bytes are compared with the tag marker, and any
            // other value ends tag skipping.
            if ((scratch.readInt() >>> 8) != 4801587) {
                break;
            }
            scratch.skipBytes(2);
            int framesizeSynchsafe = scratch.readSynchSafeInt();
            // Each tag adds its synch-safe size plus its 10-byte header, so two tags of sizes 100
            // and 50 give startOffset 170.
            startOffset += framesizeSynchsafe + 10;
            input.ensureBuffered(framesizeSynchsafe, false);
        }
        input.position = 0;
        input.ensureBuffered(startOffset, false);
        int searchedBytes = startOffset;
        while (true) {
            int validFrames = 0;
            while (true) {
                input.readFully(scratch.data, 0, 6, false);
                scratch.setPosition(0);
                // Only 6 bytes are read per candidate, which is enough for the sync word and the
                // size fields used below.
                if (scratch.readUnsignedShort() == 2935) {
                    validFrames++;
                    // On the fourth consecutive hit the stream is accepted without computing that
                    // frame's size.
                    if (validFrames >= 4) {
                        return true;
                    }
                    byte[] data = scratch.data;
                    // If the top five bits of byte 5 equal 16, the size is (the 11-bit field from
                    // bytes 2 and 3, plus one) times two; for example, low bits 0 and byte 0x7F
                    // give (127+1)*2 = 256. Otherwise Mp3FrameTables computes it from the top two
                    // and low six bits of byte 4.
                    int frameSize = data.length < 6 ? -1 : (((data[5] & 255) >> 3) == 16 ? 1 : 0) != 0 ? ((((data[2] & 7) << 8) | (data[3] & 255)) + 1) * 2 : Mp3FrameTables.frameLength((data[4] & 192) >> 6, data[4] & 63);
                    if (frameSize == -1) {
                        return false;
                    }
                    // The 6 header bytes were already read, so only the rest of the frame is
                    // skipped to reach the next sync word.
                    input.ensureBuffered(frameSize - 6, false);
                } else {
                    input.position = 0;
                    int searchedBytes2 = searchedBytes + 1;
                    // Detection fails once 8192 offsets past the tags have been tried without four
                    // frames in a row.
                    if (searchedBytes2 - startOffset >= 8192) {
                        return false;
                    }
                    input.ensureBuffered(searchedBytes2, false);
                    searchedBytes = searchedBytes2;
                    // Restart the count of consecutive sync frames at the new offset
                    break;
                }
            }
        }
    }

    @Override
    public void setSeekMap(AdViewHost output) {
        this.tagReader.ด(output, new MediaTypes.TrackInfo(Integer.MIN_VALUE, 0, 1));
        output.release();
        output.accept(new BoxVisitor.FixedSeekMap(-9223372036854775807L, 0L));
    }

    @Override
    public void seek(long position, long timeUs) {
        this.seekStarted = false;
        this.tagReader.ฮ();
    }

    @Override
    public int readSample(BufferedExtractorInput input, SampleHolder sampleHolder) throws IOException, InterruptedException {
        // At most the buffer's 2786-byte capacity is read, and -1 is passed on unchanged as end of
        // input.
        int bytesRead = input.readAvailable(this.buffer.data, 0, 2786);
        if (bytesRead == -1) {
            return -1;
        }
        this.buffer.setPosition(0);
        this.buffer.setLimit(bytesRead);
        // seekStarted stays true until seek clears it, so อ is reset only on the first read after
        // construction or a seek.
        if (!this.seekStarted) {
            this.tagReader.อ = 0L;
            this.seekStarted = true;
        }
        this.tagReader.ศ(this.buffer);
        return 0;
    }
}
