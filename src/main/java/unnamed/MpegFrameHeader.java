/*
 * Decodes a 32-bit MPEG audio frame header. getFrameSize returns only the frame length in bytes,
 * or -1. parseHeader runs the same checks and fills a header object with version, MIME type, frame
 * size, sample rate, channel count, bitrate and samples per frame, returning false on any invalid
 * field. Both methods reject missing sync bits, the reserved version, layer bits 0, free or
 * invalid bitrate indexes, and sample rate index 3.
 */
package unnamed;

public final class MpegFrameHeader {

    /**
     * Indexed by 3 minus the layer bits: layer bits 3 map to L1, 2 to L2 and 1 to plain
     * audio/mpeg.
     */
    public static final String[] mimeTypes = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};

    /**
     * These are the MPEG-1 rates; version 2 halves them and version 0 quarters them, so index 1
     * under version 2 gives 24000.
     */
    public static final int[] sampleRates = {44100, 48000, 32000};

    /**
     * Each bitrate table holds 14 entries and is read with bitrateIndex − 1, so the valid indexes
     * 1 to 14 map to positions 0 to 13.
     */
    public static final int[] bitratesMpeg1Layer1 = {32000, 64000, 96000, 128000, 160000, 192000, 224000, 256000, 288000, 320000, 352000, 384000, 416000, 448000};
    public static final int[] bitratesMpeg2Layer1 = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000, 176000, 192000, 224000, 256000};
    public static final int[] bitratesMpeg1Layer2 = {32000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000, 384000};
    public static final int[] bitratesMpeg1Layer3 = {32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 224000, 256000, 320000};
    public static final int[] bitratesMpeg2Layer23 = {8000, 16000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 144000, 160000};

    /**
     * 版本信息
     */
    public int version;
    /**
     * 数据类型
     */
    public String mimeType;
    /**
     * 一桢大小
     */
    public int frameSize;
    /**
     * 采样率
     */
    public int sampleRate;
    /**
     * 声道数
     */
    public int channelCount;
    /**
     * 比特率
     */
    public int bitrate;
    /**
     * 一桢sample数
     */
    public int samplesPerFrame;

    public static int getFrameSize(int header) {
        // ~0x1FFFFF equals 0xFFE00000, so the test passes only when all of the top 11 sync bits
        // are set.
        if ((header & ~0x1FFFFF) != 0xFFE00000) {
            return -1;
        }

        // Version bits: 3 is MPEG-1, 2 is MPEG-2, 0 is MPEG-2.5 and 1 is reserved.
        int version = (header >>> 19) & 3;
        if (version == 1) {
            return -1;
        }

        // Layer bits are inverted: 3 is Layer I, 2 is Layer II, 1 is Layer III.
        int layer = (header >>> 17) & 3;
        if (layer == 0) {
            return -1;
        }

        int bitrateIndex = (header >>> 12) & 15;
        if (bitrateIndex == 0 || bitrateIndex == 0xF) {
            // Disallow "free" bitrate.
            return -1;
        }

        int sampleRateIndex = (header >>> 10) & 3;
        if (sampleRateIndex == 3) {
            return -1;
        }

        int sampleRate = sampleRates[sampleRateIndex];
        if (version == 2) {  // MPEG 2
            sampleRate /= 2;
        } else if (version == 0) { // MPEG 2.5
            sampleRate /= 4;
        }

        int padding = (header >>> 9) & 1;

        if (layer == 3) {
            int bitrate = version == 3 ? bitratesMpeg1Layer1[bitrateIndex - 1] : bitratesMpeg2Layer1[bitrateIndex - 1];
            return ((12 * bitrate / sampleRate) + padding) * 4;
        } else {
            int bitrate;
            if (version == 3) {
                bitrate = layer == 2 ? bitratesMpeg1Layer2[bitrateIndex - 1] : bitratesMpeg1Layer3[bitrateIndex - 1];
            } else {
                bitrate = bitratesMpeg2Layer23[bitrateIndex - 1];
            }

            if (version == 3) {
                // MPEG1
                return StringUtils3.computeFrameLength(bitrate, 144, sampleRate, padding);
            } else {
                // MPEG2 or MPEG2.5
                return StringUtils3.computeFrameLength(layer == 1 ? 72 : 144, bitrate, sampleRate, padding);
            }
        }

    }

    /**
     * Returns false without touching the target when any field is invalid; otherwise it overwrites
     * all seven fields.
     */
    public static boolean parseHeader(int header, MpegFrameHeader mpegAudioHeader) {
        if ((header & ~0x1FFFFF) != 0xFFE00000) {
            return false;
        }

        int version = (header >>> 19) & 3;
        if (version == 1) {
            return false;
        }

        int layerIndex = (header >>> 17) & 3;
        if (layerIndex == 0) {
            return false;
        }

        int bitrateIndex = (header >>> 12) & 15;
        if (bitrateIndex == 0 || bitrateIndex == 0xF) {
            // Disallow "free" bitrate.
            return false;
        }

        int sampleRateIndex = (header >>> 10) & 3;
        if (sampleRateIndex == 3) {
            return false;
        }
        int sampleRate = sampleRates[sampleRateIndex];
        if (version == 2) {  // MPEG 2
            sampleRate /= 2;
        } else if (version == 0) { // MPEG 2.5
            sampleRate /= 4;
        }

        int padding = (header >>> 9) & 1;

        int bitrate, frameSize, samplesPerFrame;

        if (layerIndex == 3) {
            // layer == 1
            bitrate = version == 3 ? bitratesMpeg1Layer1[bitrateIndex - 1] : bitratesMpeg2Layer1[bitrateIndex - 1];
            // Frame length is converted to bytes (* 4) to reflect the frame slot size, which is 32 bits.
            frameSize = (((12 * bitrate / sampleRate) + padding) * 4);
            samplesPerFrame = 384;
        } else {
            if (version == 3) {
                // MPEG1
                bitrate = layerIndex == 2 ? bitratesMpeg1Layer2[bitrateIndex - 1] : bitratesMpeg1Layer3[bitrateIndex - 1];
                frameSize = StringUtils3.computeFrameLength(bitrate, 144, sampleRate, padding);
                samplesPerFrame = 1152;
            } else {
                // MPEG2 or MPEG2.5
                bitrate = bitratesMpeg2Layer23[bitrateIndex - 1];
                // MPEG-2 and 2.5 Layer III frames hold 576 samples, half of Layer II's 1152.
                samplesPerFrame = layerIndex == 1 ? 576 : 1152;
                frameSize = StringUtils3.computeFrameLength(layerIndex == 1 ? 72 : 144, bitrate, sampleRate, padding);
            }

        }

        int bitrateKbs = (frameSize * 8 * sampleRate) / samplesPerFrame;
        String mimeType = mimeTypes[3 - layerIndex];

        // Channel mode 3 means one channel; every other mode is counted as two.
        int channelMode = (header >> 6) & 3;
        int channelCount = channelMode == 3 ? 1 : 2;


        mpegAudioHeader.version = version;
        mpegAudioHeader.mimeType = mimeType;
        mpegAudioHeader.frameSize = frameSize;
        mpegAudioHeader.sampleRate = sampleRate;
        mpegAudioHeader.channelCount = channelCount;
        mpegAudioHeader.bitrate = bitrateKbs;
        mpegAudioHeader.samplesPerFrame = samplesPerFrame;

        return true;
    }
}
