/*
 * Runnable that captures a key, value, flag and callback and, when run, passes them unchanged to
 * the save method of the owner's session storage.
 */
package unnamed;

public class PendingUpdateTask implements Runnable {
    public final TaskOwner owner;
    public final String key;
    public final String value;
    public final boolean flag;
    public final StoreCallback callback;

    public PendingUpdateTask(TaskOwner owner, String key, String value, boolean flag, StoreCallback callback) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The session is read from the owner at run time, not at construction, so the session held
        // then is the one used.
        SessionStore session = this.owner.session;
        String key = this.key;
        String value = this.value;
        boolean flag = this.flag;
        StoreCallback callback = this.callback;
        session.storage.save(key, value, flag, callback);
    }
}
