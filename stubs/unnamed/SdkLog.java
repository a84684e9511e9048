// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

import android.util.Log;

/** The SDK's log: a message goes to the system log. */
public final class SdkLog {
    public static void log(int type, int level, String message, boolean toConsole) {
        Log.println(level == 0 ? Log.DEBUG : Log.WARN, "AdColony", message);
    }
}
