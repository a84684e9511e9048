/*
 * Reads a NAL unit payload bit by bit, most significant bit first, and steps over each 0x03
 * emulation prevention byte that follows two zero bytes. readBit, readBits, skipBits and the
 * Exp-Golomb decoders move the shared bytePos/bitPos cursor and then call checkInvariant.
 * canSkipBits and hasMoreRbspData look ahead without moving it.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class NalUnitBitReader {
    public byte[] buffer;
    /**
     * Exclusive byte index compared directly with bytePos, not a length counted from the offset.
     */
    public int end;
    public int bitPos;
    public int bytePos;

    public NalUnitBitReader(byte[] input, int offset, int length) {
        buffer = input;
        bytePos = offset;
        end = length;
        bitPos = 0;
        checkInvariant();
    }

    // Detects the 0x03 of a 0x00 0x00 0x03 emulation prevention sequence.
    public final boolean isEmulationByteAt(int offset) {
        return offset >= 2 && offset < end && buffer[offset] == 0x03 && buffer[offset - 2] == 0x00 &&
                buffer[offset - 1] == 0x00;
    }

    public boolean readBit() {
        boolean bit = (buffer[bytePos] & (128 >> bitPos)) != 0;
        advanceBit();
        return bit;
    }

    public final int readUnsignedExpGolomb() {
        int leadingZeros = 0;
        while (!readBit()) {
            leadingZeros++;
        }
        // Counts the zeros before the first 1 bit, then adds the next n bits to 2^n - 1; the bits
        // 00101 give n=2 and the suffix 01, so the result is 3+1=4.
        return (1 << leadingZeros) - 1 + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
    }

    public void skipBits(int N) {
        int oldOffset = bytePos;
        bytePos += (N / 8);
        bitPos += N - (N / 8) * 8;
        if (bitPos > 7) {
            bytePos++;
            bitPos -= 8;
        }
        // Each emulation byte inside the skipped range moves the end one byte further, and i jumps
        // past the two bytes that follow it.
        for (int i = oldOffset + 1; i <= bytePos; i++) {
            if (isEmulationByteAt(i)) {
                bytePos++;
                i += 2;
            }
        }
        checkInvariant();
    }

    public int readSignedExpGolomb() {
        int codeNum = readUnsignedExpGolomb();
        // Odd code numbers become positive values and even ones negative: 1 gives 1, 2 gives -1, 3
        // gives 2, and 0 gives 0.
        int sign = (codeNum % 2 == 0) ? -1 : 1;
        return sign * ((codeNum + 1) / 2);
    }

    public void advanceBit() {
        bitPos += 1;
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += isEmulationByteAt(bytePos + 1) ? 2 : 1;
        }
        checkInvariant();
    }

    public final void checkInvariant() {
        AppCompatDelegateImpl.ConfigurationImplApi17.มธ(bytePos >= 0
                && (bytePos < end || (bytePos == end && bitPos == 0)));
    }

    public boolean hasMoreRbspData() {
        int startBytePos = bytePos;
        int startBitPos = bitPos;
        int count = 0;
        // Scans ahead for the next 1 bit and then restores the cursor. Data continues only if that
        // bit lies before end and the 2*count+1 bits of an Exp-Golomb code with that prefix fit.
        while (bytePos < end && !readBit()) {
            count++;
        }
        boolean hasReadToEnd = bytePos == end;
        bytePos = startBytePos;
        bitPos = startBitPos;
        return !hasReadToEnd && canSkipBits(count * 2 + 1);
    }

    public int readBits(int length) {
        bitPos += length;
        int value = 0;
        // With bitPos 5 and length 6, bitPos becomes 11. The current byte is shifted left 3, the
        // next byte adds its top 3 bits, and the mask keeps only the low 6 bits.
        while (bitPos > 8) {
            bitPos -= 8;
            value |=
                    (buffer[bytePos] & 0xFF) << bitPos;
            bytePos += isEmulationByteAt(bytePos + 1) ? 2 : 1;
        }
        value |=
                (buffer[bytePos] & 0xFF) >> (8 - bitPos);
        value &= -1 >>> (Integer.SIZE - length);
        if (bitPos == 8) {
            bitPos = 0;
            bytePos += isEmulationByteAt(bytePos + 1) ? 2 : 1;
        }
        checkInvariant();
        return value;
    }

    public boolean canSkipBits(int numBits) {
        int offset = bytePos;
        offset += (numBits / 8);
        int bits = bitPos + numBits - (numBits / 8) * 8;
        if (bits > 7) {
            offset++;
            bits -= 8;
        }
        for (int i = bytePos + 1; i <= offset && offset < end; i++) {
            if (isEmulationByteAt(i)) {
                offset++;
                i += 2;
            }
        }
        return offset < end || (offset == end &&
                bits == 0);
    }
}
