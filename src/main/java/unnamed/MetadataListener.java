/*
 * Callback that is handed a media2 ExoPlayer Metadata object through onMetadata.
 */
package unnamed;

import androidx.media2.exoplayer.external.metadata.Metadata;

public interface MetadataListener {
  void onMetadata(Metadata metadata);
}
