/*
 * Declares a source of transfer samples that reports a snapshot and a bitrate, and lets listeners
 * register together with a Handler.
 */
package unnamed;

import android.os.Handler;

public interface TransferMeter {
    NavListener getSnapshot();
    long getBitrate();
    void addListener(Handler handler, Listener listener);
    void removeListener(Listener listener);
    public interface Listener {
        void onSample(int elapsedMs, long bytes, long bitrate);
    }
}
