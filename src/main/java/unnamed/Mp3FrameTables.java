/*
 * Static lookup tables; frameLength uses sampleRates, bitrates and lowBitrates to turn two header
 * indices into a frame length.
 */
package unnamed;

/**
 * Lookup tables for audio frame headers and frame size calculation.
 */
public final class Mp3FrameTables {

    public static final int[] sampleRates = {48000, 44100, 32000};
    public static final int[] lowSampleRates = {24000, 22050, 16000};

    public static final int[] mpegVersionFactors = {1, 2, 3, 6};
    public static final int[] channelModes = {2, 1, 2, 3, 3, 4, 4, 5};
    public static final int[] bitrates = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224,
            256, 320, 384, 448, 512, 576, 640};
    public static final int[] lowBitrates = {69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417,
            487, 557, 696, 835, 975, 1114, 1253, 1393};

    /**
     * Calculates the length of a frame, or returns -1 for invalid indices.
     */
    public static int frameLength(int sampleRateIndex, int bitrateIndex) {
        // Two bitrate indices share one table row, so valid bitrateIndex values run from 0 to 37
        // (the halved index stays below 19). Both bitrate tables hold 19 entries, so this one
        // check guards both.
        int v25DeprecatedBitrateIndex = bitrateIndex / 2;
        if (sampleRateIndex < 0 || sampleRateIndex >= sampleRates.length
                || bitrateIndex < 0 || v25DeprecatedBitrateIndex >= lowBitrates.length) {
            return -1;
        }

        int sampleRate = sampleRates[sampleRateIndex];
        // For example, sampleRateIndex 1 (44100) with bitrateIndex 3 gives (1 + lowBitrates[1]) *
        // 2 = (1 + 87) * 2 = 176, where an odd bitrateIndex adds 1.
        if (sampleRate == 44100) {
            return ((bitrateIndex % 2) + lowBitrates[v25DeprecatedBitrateIndex]) * 2;
        }
        // For example, bitrateIndex 3 reads bitrates[1] = 40, which gives 240 at 32000 and 160 at
        // 48000.
        int bitrate = bitrates[v25DeprecatedBitrateIndex];
        if (sampleRate == 32000) {
            return bitrate * 6;
        }
        return bitrate * 4;
    }
}
