// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

import android.os.Bundle;

/** The SDK's request throttle: the stand-in sends nothing, so no request is throttled. */
public final class RequestThrottle {
    public static boolean isThrottled(int kind, Bundle request) {
        return false;
    }
}
