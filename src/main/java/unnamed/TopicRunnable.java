/*
 * Runnable that, when run, calls a no-argument method on a field of the enclosing
 * FirebaseMessaging instance reached through owner.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class TopicRunnable implements Runnable {
    public final FirebaseMessaging.ue27 owner;

    public TopicRunnable(FirebaseMessaging.ue27 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.this$0.ด.ฑ();
    }
}
