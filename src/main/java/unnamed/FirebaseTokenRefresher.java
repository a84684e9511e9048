/*
 * Runnable that calls ฑ on the stored instance-ID object when run, but only when ฮ on the
 * messaging object's ส field returns true.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseTokenRefresher implements Runnable {
    public final FirebaseMessaging messaging;
    public final FirebaseInstanceId instanceId;

    public FirebaseTokenRefresher(FirebaseMessaging messaging, FirebaseInstanceId instanceId) {
        this.messaging = messaging;
        this.instanceId = instanceId;
    }

    @Override
    public void run() {
        if (this.messaging.ส.ฮ()) {
            this.instanceId.ฑ();
        }
    }
}
