/*
 * The shared base for a media source that fans out to listeners. prepareSource binds the source to
 * the caller's looper on the first call and hands off to prepareSourceInternal. Later callers get
 * the cached timeline at once if one exists. Subclasses publish results through refreshSource,
 * which caches the timeline and manifest and notifies every registered listener. releaseSource
 * drops one listener and, once none remain, clears the looper and cached state and calls
 * releaseSourceInternal, so the next prepare starts fresh. Event dispatchers are kept separately,
 * each paired with its handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.util.ArrayList;

public abstract class BaseMediaSource implements MediaPeriodIds {

    public final ArrayList<SourceListener> listeners = new ArrayList<>(1);
    public final ActionDispatcher.ActionRequest eventListeners = new ActionDispatcher.ActionRequest();
    public Looper looper;
    public Object manifest;
    public Timeline timeline;
    @Override
    public final void addEventListener(Handler handler, ActionDispatcher eventListener) {
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(handler != null && eventListener != null);
        eventListeners.listenerAndHandlers.add(
                new ActionDispatcher.ActionRequest.ListenerAndHandler(handler, eventListener));
    }
    @Override
    public final void removeEventListener(ActionDispatcher eventListener) {
        for (ActionDispatcher.ActionRequest.ListenerAndHandler entry : eventListeners.listenerAndHandlers) {
            // Matching is by identity, so only the exact dispatcher instance that was added
            // matches.
            if (entry.listener == eventListener) {
                eventListeners.listenerAndHandlers.remove(entry);
            }
        }
    }
    @Override
    public final void prepareSource(SourceListener listener,
                                    NavListener navListener) {
        Looper myLooper = Looper.myLooper();
        // The checked condition holds only on the first prepare or when the call comes from the
        // looper already stored.
        AppCompatDelegateImpl.ConfigurationImplApi17.ฒ(looper == null || looper == myLooper);
        // The listener is added before preparation starts, so a refreshSource call made inside
        // prepareSourceInternal already reaches it.
        listeners.add(listener);
        if (looper == null) {
            looper = myLooper;
            prepareSourceInternal(navListener);
        } else {
            Timeline timeline = this.timeline;
            // If no timeline has been published yet, this listener hears nothing now and is
            // notified by the next refreshSource.
            if (timeline != null) {
                listener.onSourceInfoRefreshed(this, timeline, manifest);
            }
        }
    }
    public final ActionDispatcher.ActionRequest copyWithPeriodId(MediaPeriodId mediaPeriodId) {
        return new ActionDispatcher.ActionRequest(eventListeners.listenerAndHandlers, 0, mediaPeriodId, 0L);
    }

    public final void refreshSource(Timeline timeline, Object manifest) {
        this.timeline = timeline;
        this.manifest = manifest;
        for (SourceListener listener : listeners) {
            listener.onSourceInfoRefreshed(this, timeline, manifest);
        }
    }
    @Override
    public final void releaseSource(SourceListener listener) {
        listeners.remove(listener);
        // Cleanup runs only when the last listener leaves, so shared preparation survives while
        // any listener remains.
        if (listeners.isEmpty()) {
            looper = null;
            timeline = null;
            manifest = null;
            releaseSourceInternal();
        }
    }

    @Override
    public Object getTag() {
        return null;
    }

    public abstract void prepareSourceInternal(
            NavListener navListener);
    public abstract void releaseSourceInternal();
}
