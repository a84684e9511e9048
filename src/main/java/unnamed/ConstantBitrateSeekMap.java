/*
 * Seek map for streams with a fixed bitrate and frame size, where timestamps map linearly to byte
 * offsets inside the data region that starts at dataStart and spans dataSize bytes. dataStart and
 * dataSize are mutable and must be set before seeking; isValid reports whether both are nonzero.
 */
package unnamed;

public final class ConstantBitrateSeekMap implements BoxVisitor {

    public final int bitrate;
    public final int channels;
    public final int encoderDelay;
    public long dataSize;
    public long dataStart;
    public final int frameSize;
    public final int sampleRate;
    public final int samplesPerFrame;

    public ConstantBitrateSeekMap(int channels, int sampleRate, int bitrate, int frameSize, int samplesPerFrame, int encoderDelay) {
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
        this.frameSize = frameSize;
        this.samplesPerFrame = samplesPerFrame;
        this.encoderDelay = encoderDelay;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        // Only whole frames count, since the division by frameSize happens before scaling, so a
        // trailing partial frame is dropped.
        return (1000000 * (this.dataSize / ((long) this.frameSize))) / ((long) this.sampleRate);
    }

    @Override
    public SeekPoints getSeekPoints(long timestampUs) {
        long approxBytePosition = this.bitrate * timestampUs / 1000000L;
        // The estimate is rounded down to a whole frame and clamped to the last full frame; for
        // example bitrate 16000 at 500000 us gives 8000, which with frameSize 1024 becomes 7168.
        long clampedPosition = EmptyBytes.clamp(approxBytePosition / this.frameSize * this.frameSize, 0L, this.dataSize - this.frameSize);
        long seekPosition = this.dataStart + clampedPosition;
        long bytePosition = timeUsForPosition(seekPosition);
        SeekPoint primarySeekPoint = new SeekPoint(bytePosition, seekPosition);
        // 如果时间不足且未到达数据末尾，返回两个点
        if (bytePosition < timestampUs && clampedPosition != this.dataSize - this.frameSize) {
            long nextSeekPosition = seekPosition + this.frameSize;
            long nextBytePosition = timeUsForPosition(nextSeekPosition);
            SeekPoint secondarySeekPoint = new SeekPoint(nextBytePosition, nextSeekPosition);
            return new SeekPoints(primarySeekPoint, secondarySeekPoint);
        }
        return new SeekPoints(primarySeekPoint);
    }

    public long timeUsForPosition(long position) {
        long j = position - this.dataStart;
        // Positions before dataStart map to time zero.
        return 1000000 * Math.max(0, j) / ((long) this.bitrate);
    }

    public boolean isValid() {
        return (this.dataStart == 0 || this.dataSize == 0) ? false : true;
    }
}
