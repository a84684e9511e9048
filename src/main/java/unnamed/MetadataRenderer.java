/*
 * Renderer that reads metadata samples from its stream, decodes them with a decoder made by the
 * factory, and hands each Metadata to the listener once playback reaches its timestamp. Decoded
 * items wait in a five-slot circular queue: pendingMetadata and pendingTimestamps hold the items,
 * pendingMetadataIndex is the head and pendingMetadataCount is the size. onStreamChanged must
 * create the decoder before render decodes anything, and onPositionReset and onDisabled empty the
 * queue. Delivery goes through a Handler on the output looper when one was given, otherwise
 * directly on the rendering thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media2.exoplayer.external.ExoPlaybackException;
import androidx.media2.exoplayer.external.Format;
import androidx.media2.exoplayer.external.metadata.Metadata;

import java.util.Arrays;
import java.util.Objects;

/**
 * A renderer for metadata.
 */
public final class MetadataRenderer extends BaseRendererImpl implements Handler.Callback {

  private static final int MSG_INVOKE_RENDERER = 0;
  private static final int MAX_PENDING_METADATA_COUNT = 5;

  public final MetadataDecoderFactory decoderFactory;
  public final MetadataListener output;
  public final Handler handler;
  public final FormatHolder formatHolder;
  public final DecoderInputBuffer inputBuffer;
  public final Metadata[] pendingMetadata;
  public final long[] pendingTimestamps;

  public int pendingMetadataIndex;
  public int pendingMetadataCount;

  public MetadataDecoder decoder;
  public boolean inputStreamEnded;

  /**
   * @param output      The output.
   * @param outputLooper The looper associated with the thread on which the output should be
   *     called. Null may be passed if the output should be called directly on the player's
   *     internal rendering thread.
   * @param decoderFactory A factory from which to obtain {@link MetadataDecoder} instances.
   */
  public MetadataRenderer(
      MetadataListener output, Looper outputLooper, MetadataDecoderFactory decoderFactory) {
    super(4);
    this.output = Objects.requireNonNull(output);
    // With no looper, handler stays null and render calls output directly.
    this.handler = outputLooper != null ? new Handler(outputLooper, this) : null;
    this.decoderFactory = decoderFactory;
    formatHolder = new FormatHolder();
    inputBuffer = new DecoderInputBuffer();
    pendingMetadata = new Metadata[MAX_PENDING_METADATA_COUNT];
    pendingTimestamps = new long[MAX_PENDING_METADATA_COUNT];
  }

  @Override
  public int supportsFormat(Format format) {
    if (decoderFactory.supportsFormat(format)) {
      // Returns 4 when the factory can decode the format and the DRM check passes, 2 when it can
      // decode but the DRM check fails, and 0 when it cannot decode.
      return supportsFormatDrm(null, format.drmInitData) ? 4 : 2;
    } else {
      return 0;
    }
  }

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public boolean isEnded() {
    return inputStreamEnded;
  }

  @Override
  public void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
    // Only the first format is used to create the decoder.
    decoder = decoderFactory.createDecoder(formats[0]);
  }

  @Override
  public void onPositionReset(long positionUs, boolean joining) {
    pendingMetadataIndex = 0;
    pendingMetadataCount = 0;
    Arrays.fill(pendingMetadata, null);
    inputStreamEnded = false;
  }

  @Override
  public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    // At most one sample is read per call, and only while the queue has a free slot, so a full
    // queue of 5 stops reading until an item is delivered.
    if (!inputStreamEnded && pendingMetadataCount < 5) {
      inputBuffer.clear();
      int result = readSource(formatHolder, inputBuffer, false);
      // Only a result of -4 leads to decoding; any other result leaves the queue unchanged.
      if (result == -4) {
        if (inputBuffer.isEndOfStream()) {
          inputStreamEnded = true;
        } else if (!inputBuffer.isDecodeOnly()) {
          inputBuffer.subsampleOffsetUs = formatHolder.format.subsampleOffsetUs;
          // Flips the buffer so the decoder reads the written data from its start.
          inputBuffer.data.flip();
          // The tail slot is head plus size modulo 5; for example, index 3 with count 4 gives slot
          // 2.
          int index = (pendingMetadataIndex + pendingMetadataCount) % MAX_PENDING_METADATA_COUNT;
          Metadata metadata = decoder.decode(inputBuffer);
          // A null decode result takes no slot.
          if (metadata != null) {
            pendingMetadata[index] = metadata;
            pendingTimestamps[index] = inputBuffer.timeUs;
            pendingMetadataCount++;
          }
        }
      }
    }

    // Delivers only the head item per call, and only once positionUs has reached its timestamp, so
    // items leave in queue order.
    if (pendingMetadataCount > 0 && pendingTimestamps[pendingMetadataIndex] <= positionUs) {
      Metadata metadata = pendingMetadata[pendingMetadataIndex];
      if (handler != null) {
        handler.obtainMessage(MSG_INVOKE_RENDERER, metadata).sendToTarget();
      } else {
        output.onMetadata(metadata);
      }
      // Clears the delivered slot and advances the head, wrapping from 4 back to 0.
      pendingMetadata[pendingMetadataIndex] = null;
      pendingMetadataIndex = (pendingMetadataIndex + 1) % MAX_PENDING_METADATA_COUNT;
      pendingMetadataCount--;
    }
  }

  @Override
  public void onDisabled() {
    pendingMetadataIndex = 0;
    pendingMetadataCount = 0;
    Arrays.fill(pendingMetadata, null);
    // With the decoder dropped, onStreamChanged must run again before anything can be decoded.
    decoder = null;
  }

  @Override
  public boolean handleMessage(Message msg) {
    // Only render posts to this handler, with MSG_INVOKE_RENDERER, so any other message throws.
    switch (msg.what) {
      case MSG_INVOKE_RENDERER:
        Metadata metadata = (Metadata) msg.obj;
        output.onMetadata(metadata);
        return true;
      default:
        throw new IllegalStateException();
    }
  }
}
