package unnamed;

import androidx.media2.exoplayer.external.Format;

/**
 * A listener of changes in the {@link Format}.
 */
public interface FormatChangeListener {

  /**
   * Called when the format changes.
   *
   * @param format The new format.
   */
  void onInputFormatChanged(long chunkIndex, long mediaTimeUs, Format format);
}
