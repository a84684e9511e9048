package unnamed;

/** Data class to just store the metadata */
public final class FlacStreamInfo {

    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;

    /**
     * Reads the stream info block right after the first streamMarkerAndInfoBlockSize bytes. The
     * size is in bytes, so it is multiplied by 8 bits.
     */
    public FlacStreamInfo(byte[] data, int streamMarkerAndInfoBlockSize) {
        BitReader2 scratch = new BitReader2(data);
        scratch.skipBits(8 * streamMarkerAndInfoBlockSize);
        scratch.readBits(16); // min block size
        scratch.readBits(16); // max block size
        scratch.readBits(24); // min frame size
        scratch.readBits(24); // max frame size
        sampleRate = scratch.readBits(20);
        // Channels and bit depth are stored minus one, so 3 bits reading 1 gives 2 channels.
        channels = scratch.readBits(3) + 1;
        bitsPerSample = scratch.readBits(5) + 1;
        // 36-bit count: a high 4 bits of 1 with low 32 bits of 0 gives 4294967296.
        totalSamples = ((long) scratch.readBits(4) & 0XFL) << 32 | (scratch.readBits(32) & 0XFFFFFFFFL);
    }
}
