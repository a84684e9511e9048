/*
 * Lets callbacks register for change notices and sends those notices to them. The callback list is
 * created only when the first callback is added. Every method reads or sets that field while
 * holding the lock on this object, but calls the list after releasing it.
 */
package unnamed;

@SuppressWarnings("WeakerAccess")
public class ObservableModel implements ObservableSource {

    /**
     * Stays null until the first add, so notifying or removing before then does nothing.
     */
    public transient CallbackList callbacks;

    @Override
    public void addOnPropertyChangedCallback(Callback callback) {
        synchronized (this) {
            if (callbacks == null) callbacks = new CallbackList();
        }
        callbacks.add(callback);
    }

    public void notifyChange() {
        CallbackNotifier2 callbackNotifier;
        synchronized (this) {
            callbackNotifier = callbacks;
            if (callbackNotifier == null) return;
        }
        // The list is called outside the lock, so callbacks run without this object locked.
        callbackNotifier.notifyCallbacks(this, 0, null);
    }

    public void notifyPropertyChanged(int fieldId) {
        CallbackNotifier2 callbackNotifier;
        synchronized (this) {
            callbackNotifier = callbacks;
            if (callbackNotifier == null) return;
        }
        callbackNotifier.notifyCallbacks(this, fieldId, null);
    }

    @Override
    public void removeOnPropertyChangedCallback(Callback callback) {
        CallbackNotifier2 callbackNotifier;
        synchronized (this) {
            callbackNotifier = callbacks;
            if (callbackNotifier == null) return;
        }
        callbackNotifier.remove(callback);
    }
}
