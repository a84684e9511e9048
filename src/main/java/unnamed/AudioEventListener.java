/*
 * Callback interface for audio playback events, from enabling and disabling with Metrics2 counters
 * to format, decoder and sink events; the nested EventDispatcher forwards them to a listener on a
 * given Handler's thread.
 */
package unnamed;

import android.os.Handler;

import androidx.media2.exoplayer.external.Format;

import java.util.Objects;

public interface AudioEventListener {

    void onEnabled(Metrics2 decoderCounters);

    void onDisabled(Metrics2 counters);

    void onInputFormatChanged(Format format);

    void onDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    void onAudioSinkUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);

    void onAudioSessionId(int audioSessionId);

    final class EventDispatcher {
        public final Handler handler;
        public final AudioEventListener listener;

        public EventDispatcher(Handler handler, AudioEventListener listener) {
            // A handler is required only when a listener exists; with a null listener both stay
            // null and dispatchDisabled does nothing.
            this.handler = listener != null ? Objects.requireNonNull(handler) : null;
            this.listener = listener;
        }

        public void dispatchDisabled(final Metrics2 counters) {
            synchronized (counters) {
            }

            if (listener != null) {
                // onDisabled runs later on the handler's thread, not on the caller's thread.
                handler.post(() -> {
                    listener.onDisabled(counters);
                });
            }
        }
    }
}
