/*
 * Callback interface for stream start, change and end, for progress time updates, and for sample
 * data whose handling may throw ParserException.
 */
package unnamed;

import androidx.media2.exoplayer.external.ParserException;

public interface PlaybackListener {

    void onStreamChanged(AdViewHost adViewHost, MediaTypes.StreamInfo streamInfo);

    void onTimeUpdate(long currentProgressMs, int currentSec);

    void onSampleData(AtomData sampleData) throws ParserException;

    void onStreamEnd();

    void onStreamStart();
}
