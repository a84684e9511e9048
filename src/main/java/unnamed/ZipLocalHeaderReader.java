/*
 * Parses ZIP local file headers from a stream handed over in chunks of any size. readChunk first
 * gathers the 30-byte fixed part into mBuffer, checks its signature and reads the sizes, method
 * and name and extra lengths, growing mBuffer to the full header length. It then gathers the rest
 * and decodes the file name. toEntry is called after readChunk: it snapshots the state and, once
 * the header is complete, calls reset so the next entry starts clean.
 */
package unnamed;

import java.util.Arrays;

public final class ZipLocalHeaderReader {
    public boolean mIsBadSignature;
    public long compressedSize;
    public int mTargetLength;
    public int compressionMethod;
    public String fileName;
    public long mSignature;
    public int fileNameLength;
    public int mBytesInBuffer;
    public byte[] mBuffer = new byte[4096];

    public ZipLocalHeaderReader() {
        reset();
    }

    /**
     * Copies up to targetLength - mBytesInBuffer bytes. It returns the count copied when the
     * target is reached, -1 when the chunk ran out first (all of it was kept), or 0 when the
     * buffer was already full. For example, with 20 buffered and target 30, len 50 copies 10 and
     * returns 10, while len 5 copies 5 and returns -1.
     */
    public final int fillBuffer(int targetLength, byte[] buffer, int offset, int len) {
        int i = this.mBytesInBuffer;
        if (i < targetLength) {
            int bufferLeft = Math.min(len, targetLength - i);
            System.arraycopy(buffer, offset, this.mBuffer, this.mBytesInBuffer, bufferLeft);
            int bytesInBuffer = this.mBytesInBuffer + bufferLeft;
            this.mBytesInBuffer = bytesInBuffer;
            if (bytesInBuffer < targetLength) {
                return -1;
            }
            return bufferLeft;
        }
        return 0;
    }

    public final ZipEntryData toEntry() {
        int currentLength = this.mBytesInBuffer;
        int i = this.mTargetLength;
        // An incomplete header gives an entry with true as its fourth argument and a copy of the
        // bytes so far, with no reset, so reading can go on.
        if (currentLength < i) {
            String str = this.fileName;
            long j = this.compressedSize;
            int i2 = this.compressionMethod;
            byte[] copyOf = Arrays.copyOf(this.mBuffer, this.mBytesInBuffer);
            boolean z = this.mIsBadSignature;
            return new ZipEntryData(str, j, i2, true, z, copyOf);
        }
        ZipEntryData create = new ZipEntryData(this.fileName, this.compressedSize, this.compressionMethod, false, this.mIsBadSignature, Arrays.copyOf(this.mBuffer, i));
        reset();
        return create;
    }

    public final int readChunk(byte[] buffer, int offset, int len) {
        int localHeaderLength;
        // A result of -1 means every byte of this chunk was taken and more input is needed.
        int n = fillBuffer(30, buffer, offset, len);
        if (n == -1) {
            return n;
        }
        // The signature is read only once per entry, because reset puts -1 back.
        if (this.mSignature == -1) {
            long readUnsignedInt = ByteReader.readUnsignedInt(this.mBuffer, 0);
            this.mSignature = readUnsignedInt;
            boolean z = true;
            // 0x04034b50: ZIP local file header signature
            if (readUnsignedInt == 67324752) {
                z = false;
            }
            // With a bad signature, mTargetLength stays at 30, so only the fixed part is collected
            // and no name is read.
            this.mIsBadSignature = z;
            if (!z) {
                // These offsets follow the standard local header: method at 8, compressed size at
                // 18, name length at 26 and extra length at 28.
                this.compressedSize = ByteReader.readUnsignedInt(this.mBuffer, 18);
                this.compressionMethod = ByteReader.readUnsignedShort(this.mBuffer, 8);
                this.fileNameLength = ByteReader.readUnsignedShort(this.mBuffer, 26);
                int extraLength = ByteReader.readUnsignedShort(this.mBuffer, 28);
                // For example, a 10-byte name and 4 bytes of extra data give 30 + 10 + 4 = 44.
                localHeaderLength = 30 + this.fileNameLength + extraLength;
                this.mTargetLength = localHeaderLength;
                // The buffer doubles until it fits. For example, a 5000-byte header grows 4096 to
                // 8192, and the largest header, 131100 bytes, needs 262144.
                if (this.mBuffer.length < localHeaderLength) {
                    int newLength = this.mBuffer.length;
                    do {
                        newLength <<= 1;
                    } while (newLength < localHeaderLength);
                    this.mBuffer = Arrays.copyOf(this.mBuffer, newLength);
                }
            }
        }
        // The second fill starts just after the bytes the first fill took, and n is 0 when the
        // fixed part was already complete.
        int fired = fillBuffer(this.mTargetLength, buffer, offset + n, len - n);
        if (fired == -1) {
            return -1;
        }
        int n2 = n + fired;
        if (!this.mIsBadSignature && this.fileName == null) {
            // The name is decoded once per entry with the platform default charset.
            this.fileName = new String(this.mBuffer, 30, this.fileNameLength);
        }
        // This is the number of bytes of this chunk consumed, which the caller can use to find
        // where entry data begins.
        return n2;
    }

    /**
     * The sentinels go back to their start values, but mBuffer keeps its grown size for later
     * entries.
     */
    public final void reset() {
        this.mBytesInBuffer = 0;
        this.fileNameLength = -1;
        this.mSignature = -1L;
        this.mIsBadSignature = false;
        this.mTargetLength = 30;
        this.compressedSize = -1L;
        this.compressionMethod = -1;
        this.fileName = null;
    }
}
