/*
 * Holds a session id fixed at construction and passes it to the dispatcher's listener whenever the
 * task is run, on whichever thread runs it.
 */
package unnamed;

// Delivers an audio session id to the dispatcher's listener
public final class DeferredNotifyTask implements Runnable {

    public final AudioEvents.EventDispatcher dispatcher;
    public final int audioSessionId;

    public DeferredNotifyTask(AudioEvents.EventDispatcher dispatcher, int audioSessionId) {
        this.dispatcher = dispatcher;
        this.audioSessionId = audioSessionId;
    }

    @Override
    public void run() {
        dispatcher.listener.onAudioSessionId(audioSessionId);
    }
}
