/*
 * Declares a buffered reader that is both a Source and an NIO ReadableByteChannel, offering typed
 * reads of bytes, numbers, strings and lines, plus skipping, range comparison and ByteBuffer2
 * access through buffer() and peek().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.ByteString;

public interface BufferedByteSource extends Source, ReadableByteChannel {
  void require(final long byteCount) throws IOException;

  byte readByte() throws IOException;

  /**
   * Returns okio's immutable ByteString, whereas readByteArray takes the same long count but
   * yields a raw array.
   */
  ByteString readByteString(final long byteCount) throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

  short readShort() throws IOException;

  String readString(final Charset charset) throws IOException;

  ByteBuffer2 buffer();

  byte[] readByteArray(final long byteCount) throws IOException;

  InputStream inputStream();

  void skip(final long byteCount) throws IOException;

  boolean exhausted() throws IOException;

  String readUtf8Line() throws IOException;

  boolean rangeEquals(final long offset, final ByteString bytes) throws IOException;

  String readUtf8(final long byteCount) throws IOException;

  ByteBuffer2 peek();

  long readDecimalLong() throws IOException;
}
