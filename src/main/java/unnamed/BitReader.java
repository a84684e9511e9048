/*
 * Reads a byte array bit by bit, least significant bit first within each byte, tracking a byte
 * index and a bit offset. readBit and readBits read at the current position and then advance
 * through skipBits, which checks that the new position is still inside the array.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

public final class BitReader {
    /**
     * Ranges 0 to 7 and counts from the least significant bit of data[bytePos].
     */
    public int bitOffset;
    public int bytePos;
    public final byte[] data;
    public final int length;

    public BitReader(byte[] data) {
        this.data = data;
        this.length = data.length;
    }

    public boolean readBit() {
        boolean isSet = ((data[bytePos] & 255) >> bitOffset & 1) == 1;
        skipBits(1);
        return isSet;
    }

    public void skipBits(int numBits) {
        int wholeBytes = numBits / 8;
        int newBytePos = bytePos + wholeBytes;
        bytePos = newBytePos;
        int newBitOffset = (numBits - (wholeBytes * 8)) + bitOffset;
        bitOffset = newBitOffset;
        if (newBitOffset > 7) {
            bytePos = newBytePos + 1;
            bitOffset = newBitOffset - 8;
        }
        int pos = bytePos;
        boolean valid = true;
        // A position equal to length is accepted only with bit offset 0, meaning every bit has
        // been consumed.
        if (pos < 0 || pos > length || (pos == length && bitOffset != 0)) {
            valid = false;
        }
        AppCompatDelegateImpl.ConfigurationImplApi17.checkValid(valid);
    }

    public int readBits(int numBits) {
        int currentByte = bytePos;
        int bitCount = Math.min(numBits, 8 - bitOffset);
        int nextByte = currentByte + 1;
        int bits = ((data[currentByte] & 255) >> bitOffset) & (255 >> (8 - bitCount));
        while (bitCount < numBits) {
            bits |= (data[nextByte] & 255) << bitCount;
            bitCount += 8;
            nextByte++;
        }
        skipBits(numBits);
        // Trims the extra high bits. For readBits(3) at bitOffset 6, two bits come from the
        // current byte and eight from the next, and mask 7 keeps three.
        int mask = -1 >>> (32 - numBits);
        return bits & mask;
    }
}
