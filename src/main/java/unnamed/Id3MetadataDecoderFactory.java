/*
 * Creates decoders for application/id3 samples. Each decoder copies the buffer's entire backing
 * array into a ByteArrayFrame with the sample time in microseconds and wraps it in Metadata.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.metadata.Metadata;
import androidx.media2.player.exoplayer.ByteArrayFrame;

import java.util.Arrays;

@SuppressLint("RestrictedApi")
public final class Id3MetadataDecoderFactory implements DecoderFactory {
  @Override
  public MetadataFrameDecoder createDecoder(Format format) {
    return new MetadataFrameDecoder() {
      @Override
      public Metadata decode(InputSampleBuffer inputBuffer) {
        long micros = inputBuffer.timeUs;
        // array() gives the whole backing array, not just its remaining bytes; copying it keeps
        // the frame separate from later writes to the buffer.
        byte[] bytes = inputBuffer.data.array();
        ByteArrayFrame byteArrayFrame =
                new ByteArrayFrame(micros, Arrays.copyOf(bytes, bytes.length));
        return new Metadata(byteArrayFrame);
      }
    };
  }

  @Override
  public boolean supportsFormat(Format format) {
    return "application/id3".equals(format.sampleMimeType);
  }
}
