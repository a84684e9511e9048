// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

/** Hears the reward of a watched rewarded ad. */
public interface RewardListener {
    void onReward(RewardResponse reward);
}
