// Stand-in for the AdColony SDK (under the names this app calls it by): the network is not
// reachable here, so a request is answered by standin.StandInFill (a placeholder ad, or no fill
// for a zone it lists) on the main thread.
package unnamed;

/** A reward: its name and amount. */
public final class RewardResponse {
    public final String rewardName;
    public final int rewardAmount;

    public RewardResponse(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }
}
