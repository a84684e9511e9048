// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

/** Whether the SDK is configured, and its controller (the reward listener). */
public final class SdkState {
    public static boolean configured;
    private static final Controller controller = new Controller();

    public static Controller controller() {
        return controller;
    }

    public static final class Controller {
        public RewardListener rewardListener;
    }
}
