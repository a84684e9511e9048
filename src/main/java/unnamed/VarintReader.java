package unnamed;

import java.io.IOException;

/**
 * Reads variable-length integers. The first byte is kept between calls,
 * so a read that stops after it can be resumed.
 */
public final class VarintReader {

    /*
    * The position of the highest set bit in the first byte gives the
    * varint length in bytes (1 to 8).
    */
    public static final long[] lengthMasks = new long[] {
            0x80L, 0x40L, 0x20L, 0x10L, 0x8L, 0x4L, 0x2L, 0x1L
    };

    public final byte[] buffer = new byte[8];
    public int length;

    // Set to non-zero once the first byte has been read.
    public int stage;

    /**
     * For example, a first byte of 0x40 gives 2, 0x01 gives 8, and 0x00 has no marker and gives
     * -1.
     */
    public static int getVarintLength(int length) {
        // Check for length mask in byte, starting with the most significant bit.
        for (int i = 0; i < VarintReader.lengthMasks.length; i++) {
            if ((length & VarintReader.lengthMasks[i]) != 0) {
                return i + 1;
            }
        }
        return -1;
    }

    public static long parseVarintValue(byte[] data, int byteCount, boolean removeMsb) {
        // Data is stored big endian, and value of first byte can have length mask value removed
        // (set to 0).
        long result = 0xFF & (long) data[0]; // Converts to unsigned.
        // For example, with bytes 0x41 0x02 and length 2, the mask clears 0x40, leaving 0x01, so
        // the result is 0x0102 = 258.
        if (removeMsb) result &= ~VarintReader.lengthMasks[byteCount - 1];
        // Shift in remaining bytes.
        for (int i = 1; i < byteCount; i++) {
            result = result << 8 | (0xFF & (long) data[i]); // Converts to unsigned.
        }
        return result;
    }

    /**
     * -1 is returned only when input ends before the first byte, and -2 when the length exceeds
     * maxLength. If reading the remaining bytes throws, stage stays 1, so the next call resumes
     * without re-reading the first byte.
     */
    public long readVarint(BufferedExtractorInput input, boolean canReadEof, boolean removeMsb, int maxLength) throws IOException, InterruptedException {
        if (this.stage == 0) {
            // Read the first byte; returns -1 if no data is available.
            if (!input.readBytes(this.buffer, 0, 1, canReadEof)) {
                return -1;
            }
            this.length = getVarintLength(this.buffer[0] & 0xFF);
            if (this.length == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.stage = 1;
        }
        // If the varint is longer than maxLength, return a special value.
        if (this.length > maxLength) {
            // The remaining bytes of the oversized varint are left unread in the input.
            this.stage = 0;
            return -2;
        }
        if (this.length != 1) {
            // Read remaining bytes.
            input.readBytes(this.buffer, 1, this.length - 1, false);
        }
        this.stage = 0;

        // Calculate value from bytes read.
        return parseVarintValue(this.buffer, this.length, removeMsb);
    }

}
