/*
 * Holds final references to a data buffer, its file offset, length and end offset, and an index
 * buffer; the constructor only stores the five values.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class ByteBufferSlice {
  public final ByteBuffer data;
  public final long fileOffset;
  public final long length;
  public final long endOffset;
  public final ByteBuffer indexBuffer;

  public ByteBufferSlice(
      ByteBuffer data, long fileOffset, long length, long endOffset, ByteBuffer indexBuffer) {
    this.data = data;
    this.fileOffset = fileOffset;
    this.length = length;
    this.endOffset = endOffset;
    this.indexBuffer = indexBuffer;
  }
}
