package unnamed;

/**
 * callback for rewarded video
 */
public interface RewardedVideoCallback extends BaseAdListener {
    /**
     * Called when the rewarded video is loaded
     */
    void onRewardedVideoLoaded();

    /**
     * Called when the rewarded video starts
     */
    void onRewardedVideoStarted();

    /**
     * Called when the rewarded video failed to load
     */
    void onRewardedVideoFailedToLoad();

    /**
     * Called when the rewarded video is completed
     */
    void onRewardedVideoCompleted();

    /**
     * Called when the rewarded video is closed
     */
    void onRewardedVideoClosed();

}
