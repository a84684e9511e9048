/*
 * An output that ignores formats and sample metadata and keeps no data. skip moves an AtomData
 * position forward, and read consumes bytes from a BufferedExtractorInput and discards them.
 */
package unnamed;

import androidx.media2.exoplayer.external.Format;

import java.io.EOFException;
import java.io.IOException;

public final class DefaultExtractorOutput implements EncryptionSchemes {

  @Override
  public void onFormat(Format format) {}

  @Override
  public void skip(AtomData data, int length) {data.setPosition(data.position + length);}

  @Override
  public void onSampleMetadata(
      long timeUs,
      int flags,
      int size,
      int offset,
      EncryptionPattern encryptionScheme) {}

  @Override
  public int read(BufferedExtractorInput input, int length, boolean allowEndOfInput)
      throws IOException, InterruptedException {

    // Buffered bytes are used first. Only when none are buffered does it read from the source into
    // scratch, asking for at most min(length, scratch.length) bytes.
    int remaining = Math.min(input.bufferedBytes, length);
    input.trimBuffer(remaining);
    if (remaining == 0) {
      byte[] scratch = input.scratch;
      remaining =
          input.readFromSource(
              scratch, 0, Math.min(length, scratch.length), 0, true);
    }
    input.advancePosition(remaining);
    // A result of -1 means end of input. It becomes an EOFException unless the caller allows end
    // of input.
    if (remaining == -1) {
      if (!allowEndOfInput) {throw new EOFException();}
      return -1;
    }
    return remaining;
  }
}
