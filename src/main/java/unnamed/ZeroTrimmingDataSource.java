/*
 * Wraps another DataSource2 whose stream carries, after every chunkSize bytes of payload, a length
 * byte and a metadata block. Only the payload reaches read callers. When a chunk is used up, read
 * consumes the length byte and the block, strips trailing zeros, and passes whatever remains to
 * the Output, cast to ProgressiveLoader.Loadable, as one timed sample. open and close throw, so
 * the wrapped source has to be opened and closed elsewhere; getUri, addListener and
 * getResponseHeaders delegate to it.
 */
package unnamed;

import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ZeroTrimmingDataSource implements DataSource2 {
    public final int chunkSize;
    public final Output callback;
    public final DataSource2 dataSource;
    public final byte[] singleByte;
    /**
     * Payload bytes left in the current chunk. Because it starts at chunkSize, the first chunk is
     * read as payload with no header before it.
     */
    public int remaining;

    public interface Output {
    }

    public ZeroTrimmingDataSource(DataSource2 dataSource, int i, Output output) {
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(i > 0);
        this.dataSource = dataSource;
        this.chunkSize = i;
        this.callback = output;
        this.singleByte = new byte[1];
        this.remaining = i;
    }

    @Override
    public Uri getUri() {
        return this.dataSource.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addListener(NavListener navListener) {
        this.dataSource.addListener(navListener);
    }

    @Override
    public int read(byte[] bArr, int i, int i2) throws IOException {
        if (this.remaining == 0) {
            // Each chunk is preceded by a length byte (in 16-byte units) and a metadata block of that size
            boolean z = true;
            if (this.dataSource.read(this.singleByte, 0, 1) != -1) {
                // & 255 reads the byte as unsigned: 0x03 gives 48 bytes and 0xFF gives 4080 rather
                // than a negative size. A length of 0 skips the block entirely.
                int i3 = (this.singleByte[0] & 255) << 4;
                if (i3 != 0) {
                    byte[] bArr2 = new byte[i3];
                    int i4 = i3;
                    int i5 = 0;
                    // Loops because a single read may return fewer bytes than asked. End of stream
                    // partway through the block sets z false, so read returns -1.
                    while (i4 > 0) {
                        int read = this.dataSource.read(bArr2, i5, i4);
                        if (read == -1) {
                            z = false;
                            break;
                        }
                        i5 += read;
                        i4 -= read;
                    }
                    if (z) {
                        // Drop trailing zero padding
                        int i6 = i3;
                        // For example, a 48-byte block whose last 40 bytes are zero gives an
                        // 8-byte sample, while an all-zero block sends nothing to the Output.
                        while (i6 > 0 && bArr2[i6 - 1] == 0) {
                            i6--;
                        }
                        if (i6 > 0) {
                            Output output = this.callback;
                            AtomData atomData = new AtomData(bArr2, i6);
                            ProgressiveLoader.Loadable loadable = (ProgressiveLoader.Loadable) output;
                            // The first metadata sample is stamped with the seek time. Later ones
                            // are stamped no earlier than the owner's largest timestamp so far.
                            long j = loadable.seekTimeUs;
                            if (loadable.seenMetadata) {
                                ProgressiveLoader owner = loadable.owner;
                                j = Math.max(owner.getLargestTimestamp(), j);
                            }
                            int size = atomData.bytesLeft();
                            EncryptionSchemes encryptionSchemes = loadable.metadataOutput;
                            Objects.requireNonNull(encryptionSchemes);
                            // Data and metadata use the same size, so the sample covers exactly
                            // the trimmed bytes.
                            encryptionSchemes.sampleData(atomData, size);
                            encryptionSchemes.sampleMetadata(j, 1, size, 0, null);
                            loadable.seenMetadata = true;
                        }
                    }
                }
            } else {
                z = false;
            }
            if (!z) {
                return -1;
            }
            // A new chunk starts only once the whole header is consumed, even when the block was
            // empty or all zeros.
            this.remaining = this.chunkSize;
        }
        // Capping the read at the chunk's remainder keeps it from crossing into the next header:
        // with 5 bytes left and 100 asked, at most 5 come back.
        int min = Math.min(this.remaining, i2);
        int read2 = this.dataSource.read(bArr, i, min);
        // End of stream returns -1 and leaves remaining unchanged.
        if (read2 != -1) {
            this.remaining -= read2;
        }
        return read2;
    }

    @Override
    public void close() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return this.dataSource.getResponseHeaders();
    }
}
