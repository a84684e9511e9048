/*
 * Adapts a data source with open, read and close to an InputStream: the stored DataSpec opens the
 * source on the first read, and each non-negative read count is added to bytesRead. close is
 * idempotent and closes the source once; reading after close is not allowed.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends InputStream {

  public long bytesRead;
  public boolean closed = false;
  public final byte[] singleByteBuffer;
  public final DataSourceLike source;
  public final DataSpec dataSpec;
  public boolean opened = false;

  public CountingInputStream(DataSourceLike source, DataSpec dataSpec) {
    this.source = source;
    this.dataSpec = dataSpec;
    this.singleByteBuffer = new byte[1];
  }

  @Override
  public void close() throws IOException {
    if (!closed) {
      source.close();
      closed = true;
    }
  }

  @Override
  public int read() throws IOException {
    // Masks with 0xFF so a byte of -1 (0xFF) returns 255, which keeps -1 free to mean end of
    // stream.
    return read(singleByteBuffer) != -1 ? singleByteBuffer[0] & 0xFF : -1;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    AppCompatDelegateImpl.ConfigurationImplApi17.มธ(!closed);
    // The source is opened lazily on the first read
    if (!opened) {
      source.open(dataSpec);
      opened = true;
    }
    int result = source.read(buffer, offset, length);
    if (result == -1) {
      return -1;
    }
    bytesRead += result;
    return result;
  }
}
