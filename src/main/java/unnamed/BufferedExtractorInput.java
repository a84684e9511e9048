package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * Wraps a data source, allowing small amounts of data to be "peeked" without committing to them.
 */
public final class BufferedExtractorInput {

  private static final int RESULT_END_OF_INPUT = -1;
  private static final int PEEK_MIN_FREE_SPACE = 65536;
  /**
   * Growth adds between 64 KiB and 512 KiB of free space; trimming shrinks the buffer when more
   * than 512 KiB would be left free.
   */
  private static final int PEEK_MAX_FREE_SPACE = 524288;

  public final DataSource2 dataSource;
  public final long streamLength;

  /**
   * Stream offset of buffer[0]; bytes already peeked are not yet counted here.
   */
  public long position;
  public byte[] buffer;
  public final byte[] scratch;

  /**
   * Rule: 0 <= peekBufferPosition <= peekBufferLength <= buffer.length, and bytes from 0 up to
   * peekBufferLength are loaded but not consumed.
   */
  public int peekBufferPosition;
  public int peekBufferLength;

  /**
   * Creates a buffered input from the data source, and initializes it using the provided
   * {@code position} and {@code streamLength}.
   */
  public BufferedExtractorInput(DataSource2 dataSource, long position, long streamLength) {
    this.dataSource = dataSource;
    this.position = position;
    this.streamLength = streamLength;
    buffer = new byte[65536];
    scratch = new byte[4096];
  }

  public void skipFully(int length) throws IOException, InterruptedException {
    // Buffered bytes are skipped first; the rest are read from the source and dropped.
    int bytesSkipped =
            Math.min(peekBufferLength, length);
    trimBuffer(bytesSkipped);

    while (bytesSkipped < length && bytesSkipped != RESULT_END_OF_INPUT) {
      // Read the remaining bytes into the scratch space and discard them.
      int bytesToRead = Math.min(length, scratch.length + bytesSkipped);
      // The offset -bytesSkipped makes each read start at scratch[0] and hold at most 4096 bytes:
      // with 4096 skipped and length 10000, bytesToRead is 8192, so up to 4096 bytes are read. End
      // of input here throws EOFException.
      bytesSkipped = readFromSource(scratch, -bytesSkipped, bytesToRead, bytesSkipped,
              false);
    }
    advancePosition(bytesSkipped);
  }

  /**
   * Copies the next {@code length} peeked bytes into {@code target}, loading them if necessary.
   */
  public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
          throws IOException, InterruptedException {
    if (!ensureBuffered(length, allowEndOfInput)) {
      return false;
    }
    // ensureBuffered has already moved peekBufferPosition past these bytes, so they start length
    // bytes before it. Position is not advanced, so the bytes stay peeked.
    System.arraycopy(buffer, peekBufferPosition - length, target, offset, length);
    return true;
  }

  /**
   * Returns the running total, so 3 bytes already read plus 5 new returns 8. End of input gives -1
   * only when nothing was read yet and allowEndOfInput is set; otherwise it throws EOFException.
   */
  public final int readFromSource(byte[] target, int offset, int length, int bytesAlreadyRead,
                                  boolean allowEndOfInput) throws InterruptedException, IOException {
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }

    int bytesRead = dataSource.read(
            target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
    if (bytesRead == RESULT_END_OF_INPUT) {
      if (bytesAlreadyRead == 0 && allowEndOfInput) {
        return RESULT_END_OF_INPUT;
      }
      throw new EOFException();
    }
    return bytesAlreadyRead + bytesRead;
  }

  public boolean readBytes(byte[] target, int offset, int length, boolean allowEndOfInput)
          throws IOException, InterruptedException {
    int bytesRead = 0;

    if (peekBufferLength == 0) {
      bytesRead = 0;
    } else {
      // Take any bytes we can from the peek buffer first.
      bytesRead = Math.min(peekBufferLength, length);
      System.arraycopy(buffer, 0, target, offset, bytesRead);
      // Trimming moves the remaining peeked bytes to the front of the buffer.
      trimBuffer(bytesRead);
    }

    while (bytesRead < length && bytesRead != RESULT_END_OF_INPUT) {
      bytesRead = readFromSource(target, offset, length, bytesRead, allowEndOfInput);
    }

    advancePosition(bytesRead);
    // Returns false only when input ended before any byte was read and allowEndOfInput is set.
    return bytesRead != RESULT_END_OF_INPUT;
  }

  /**
   * Trims the buffer, removing {@code bytesToTrim} bytes.
   */
  public final void trimBuffer(int bytesToTrim) {
    // Resets peekBufferPosition to 0, dropping any peek in progress. If more than 512 KiB would be
    // free, a smaller array is used: 1000 bytes left in a 1 MiB buffer moves into a 66536-byte
    // array.
    peekBufferLength -= bytesToTrim;
    peekBufferPosition = 0;
    byte[] newPeekBuffer =
            peekBufferLength < buffer.length - PEEK_MAX_FREE_SPACE ? new byte[PEEK_MIN_FREE_SPACE
                    + peekBufferLength] : buffer;
    System.arraycopy(buffer, bytesToTrim, newPeekBuffer, 0, peekBufferLength);
    buffer = newPeekBuffer;
  }

  /**
   * Ensures {@code length} bytes are available starting from {@code peekBufferPosition} in the
   * buffer, loading more if necessary.
   */
  public boolean ensureBuffered(int length, boolean allowEndOfInput)
          throws IOException, InterruptedException {
    int requiredLength = peekBufferPosition + length;
    if (requiredLength > buffer.length) {
      // Doubles the buffer, kept within 64 KiB to 512 KiB past the required length: a 65536-byte
      // buffer needing 70000 grows to 135536.
      int newBufferSize =
              MathUtils.clamp(buffer.length * 2, requiredLength + PEEK_MIN_FREE_SPACE,
                      requiredLength + PEEK_MAX_FREE_SPACE);
      buffer = Arrays.copyOf(buffer, newBufferSize);
    }

    // Read from upstream into the buffer.
    int bytesPeeked = peekBufferLength - peekBufferPosition;
    while (bytesPeeked < length) {
      bytesPeeked = readFromSource(buffer, peekBufferPosition, length, bytesPeeked,
              allowEndOfInput);
      if (bytesPeeked == RESULT_END_OF_INPUT) {
        // On false, peekBufferPosition is left unchanged.
        return false;
      }
      peekBufferLength = peekBufferPosition + bytesPeeked;
    }

    peekBufferPosition += length;
    return true;
  }

  /**
   * Peeked bytes count as consumed in the reported position.
   */
  public long getPosition() {
    return position + peekBufferPosition;
  }

  /**
   * Returns peeked bytes without touching the source when any exist; otherwise makes one source
   * read. May return fewer than length, and -1 at end of input.
   */
  public int readAvailable(byte[] target, int offset, int length)
          throws IOException, InterruptedException {
    int peekBytesRead = 0;
    if (peekBufferLength != 0) {
      // Take any bytes we can from the peek buffer first.
      peekBytesRead = Math.min(peekBufferLength, length);
      System.arraycopy(buffer, 0, target, offset, peekBytesRead);
      trimBuffer(peekBytesRead);
    }
    int bytesRead = peekBytesRead;
    if (peekBytesRead == 0) {
      bytesRead = readFromSource(target, offset, length, 0, true);
    }
    advancePosition(bytesRead);
    return bytesRead;
  }

  public final void advancePosition(int bytesRead) {
    // An end-of-input result leaves position unchanged.
    if (bytesRead != RESULT_END_OF_INPUT) {
      position += bytesRead;
    }
  }

}
