/*
 * Seek map for constant-bitrate MPEG audio, built from the header's bitrate and frame size, that
 * turns byte positions into times.
 */
package unnamed;

public final class FixedWindowSeekMap extends ConstantBitrateSeekMap implements AudioExtractor.Seekable {
    public FixedWindowSeekMap(long inputLength, long firstFramePosition, MpegAudioHeader mpegAudioHeader) {
        super(inputLength, firstFramePosition, mpegAudioHeader.bitrate, mpegAudioHeader.frameSize);
    }

    @Override
    public long getDurationUs() {
        // Returns -1 instead of a computed duration, so callers get no length from this map.
        return -1L;
    }

    @Override
    public long getPositionUs(long position) {
        return ConstantBitrateSeekMap.getTimeUsAtPosition(position, firstFramePosition, bitrate);
    }
}
