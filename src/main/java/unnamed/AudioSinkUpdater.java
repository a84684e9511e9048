/*
 * Holds a DefaultAudioSink and an int from construction and writes the int into the sink when run,
 * so the update can be handed to any executor or thread.
 */
package unnamed;

import androidx.media2.exoplayer.external.audio.DefaultAudioSink;

public final class AudioSinkUpdater implements Runnable {
    public final DefaultAudioSink sink;
    public final int value;

    public AudioSinkUpdater(DefaultAudioSink defaultAudioSink, int value) {
        this.sink = defaultAudioSink;
        this.value = value;
    }

    // Applies the value and resets the sink only when it actually changed.
    @Override
    public void run() {
        DefaultAudioSink defaultAudioSink = this.sink;
        int newValue = this.value;
        // Because the value is compared first, running this twice with the same value calls the
        // sink's follow-up at most once.
        if (defaultAudioSink.ฐณ != newValue) {
            defaultAudioSink.ฐณ = newValue;
            defaultAudioSink.ศ();
        }
    }
}
