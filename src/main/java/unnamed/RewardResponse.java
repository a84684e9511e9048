/*
 * Reads reward_amount and reward_name from an AdCommand's JSON payload into public fields; optInt
 * and optString give 0 and an empty string when a key is absent.
 */
package unnamed;

import org.json.JSONObject;

public class RewardResponse {
    public int rewardAmount;
    public String rewardName;
    public RewardResponse(AdCommand command) {
        JSONObject json = command.payload;

        this.rewardAmount = json.optInt("reward_amount");
        this.rewardName = json.optString("reward_name");

        boolean isRewardSuccess = json.optBoolean("success");
        String zoneId = json.optString("zone_id");

    }
}
