/*
 * Splits an incoming AC-4 byte stream into frames and passes each frame to an output track with a
 * timestamp. onSampleData runs a three-state machine over each chunk: state 0 looks for a two-byte
 * sync, state 1 gathers and parses a 16-byte header, and state 2 copies the rest of the frame. The
 * fields keep the partial frame between calls, so a sync word, header or frame may span chunk
 * boundaries. onStreamChanged must run first to create the output track. onStreamStart restarts
 * the scan without touching format or timing.
 */
package unnamed;

import androidx.media2.exoplayer.external.Format;

public final class Ac4Reader implements PlaybackListener {

    public final String language;
    public final BitReader2 headerBits;
    public final AtomData headerBytes;

    /**
     * 0 while scanning for sync, 1 while filling the header, 2 while copying the frame body.
     */
    public int state;
    /**
     * Bytes of the current frame taken so far, counting the two sync bytes and the header, so it
     * runs up to frameSize.
     */
    public int bytesRead;
    /**
     * True when the last byte scanned was 0xAC; it is kept across calls so a sync word split over
     * two chunks is still found.
     */
    public boolean foundSync;
    public boolean isMpeg2;

    /**
     * Recomputed from each header and added to sampleTimeUs after each completed frame.
     */
    public long sampleDurationUs;

    public String trackId;
    public EncryptionSchemes output;
    public long sampleTimeUs;

    public Ac4Reader(String language) {
        headerBits = new BitReader2(new byte[16]);
        headerBytes = new AtomData(headerBits.data);
        state = 0;
        bytesRead = 0;
        foundSync = false;
        isMpeg2 = false;
        this.language = language;
    }

    @Override
    public void onStreamChanged(AdViewHost adViewHost, MediaTypes.IdGenerator idGenerator) {
        // Creates the output track; onSampleData writes to output from the header stage on, so
        // this must run before data arrives.
        idGenerator.nextId();
        trackId = idGenerator.formatId();
        output = adViewHost.track(idGenerator.trackId(), 1);
    }

    @Override
    public void onStreamStart() {
        // Only parsing state is reset; format, output, frameSize and sampleTimeUs carry over.
        state = 0;
        bytesRead = 0;
        foundSync = false;
        isMpeg2 = false;
    }

    @Override
    public void onTimeUpdate(long timeUs, int flags) {
        // Sets the time for the next completed frame; later frames add multiples of
        // sampleDurationUs to it.
        sampleTimeUs = timeUs;
    }

    @Override
    public void onSampleData(AtomData data) {
        while (data.bytesLeft() > 0) {
            switch (state) {
                case 0:
                    outer:
                    while (true) {
                        if (data.bytesLeft() <= 0) {
                            break;
                        }
                        if (!foundSync) {
                            foundSync = (data.readUnsignedByte() == 0xAC);
                        } else {
                            // A second 0xAC keeps foundSync set, so the bytes AC AC 40 still sync
                            // on the last two; any byte other than 0xAC, 0x40 or 0x41 clears it.
                            int b2 = data.readUnsignedByte();
                            foundSync = (b2 == 0xAC);
                            if ((b2 == 0x40) || (b2 == 0x41)) {
                                isMpeg2 = (b2 == 0x41);
                                state = 1;
                                // The sync bytes were already consumed from data, so they are
                                // written back to keep the frame whole, and bytesRead = 2 makes
                                // header copying resume at index 2.
                                headerBytes.data[0] = (byte) 0xAC;
                                headerBytes.data[1] = (byte) (isMpeg2 ? 0x41: 0x40);
                                bytesRead = 2;
                                break outer;
                            }
                        }
                    }
                    break;
                case 1:
                    byte[] headerData = headerBytes.data;
                    // Copies at most the rest of the 16-byte header; e.g. with 5 bytes left and
                    // bytesRead 2, 5 are copied and bytesRead becomes 7, so state stays 1 for the
                    // next chunk.
                    int headerToCopy = Math.min(data.bytesLeft(), 16-bytesRead);
                    System.arraycopy(data.data, data.position, headerData, bytesRead, headerToCopy);
                    data.position += headerToCopy;
                    bytesRead += headerToCopy;
                    if (bytesRead == 16) {
                        headerBits.setPosition(0);
                        Ac4Headers.SyncFrameInfo newHeader = Ac4Headers.parseSyncFrame(headerBits);
                        // A new format is published only when none exists or a field differs,
                        // chiefly the header's sample rate, so a steady stream sets it once.
                        if ((format == null)
                                || (2 != format.channelCount)
                                || (newHeader.sampleRate != format.sampleRate)
                                || (!"audio/ac4".equals(format.sampleMimeType))) {
                            format = Format.createAudioSampleFormat(trackId, "audio/ac4", null, -1, -1, 2, newHeader.sampleRate, null, null, 0, language);
                            output.setFormat(format);
                        }
                        frameSize = newHeader.frameSize;
                        // Long arithmetic avoids int overflow; e.g. 2048 samples at 48000 Hz gives
                        // 2048000000 / 48000 = 42666 us, truncated.
                        sampleDurationUs = (newHeader.sampleCount * 1000000L) / format.sampleRate;
                        // The header is replayed to the output as the first 16 bytes of the
                        // sample, since frameSize counts them.
                        headerBytes.setPosition(0);
                        output.sampleData(headerBytes, 16);
                        state = 2;
                        break;
                    } else {
                        break;
                    }
                case 2:
                    // frameSize - bytesRead is what remains of the frame; e.g. frameSize 100
                    // leaves 84 bytes after the header.
                    int bytesToRead = Math.min(data.bytesLeft(), frameSize-bytesRead);
                    output.sampleData(data, bytesToRead);
                    bytesRead += bytesToRead;
                    if (bytesRead == frameSize) {
                        // Metadata is written only once the whole frame has been sent, stamped
                        // with sampleTimeUs.
                        output.sampleMetadata(sampleTimeUs, 1, frameSize, 0, null);
                        sampleTimeUs += sampleDurationUs;
                        state = 0; // i.e. start looking for the next sample
                    }
                    break;
            }
        }
    }

    @Override
    public void onStreamEnd() {
    }
    /**
     * Last published format; null until the first header is parsed.
     */
    public Format format;
    /**
     * Total frame length from the last header, header bytes included.
     */
    public int frameSize;
}
