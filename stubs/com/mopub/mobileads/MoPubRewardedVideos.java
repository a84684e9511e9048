// Stand-in for the MoPub SDK: the members this app calls. The network is not reachable here, so
// a request is answered by standin.StandInFill (a placeholder ad, or no fill for a unit it lists)
// on the main thread.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.StandInAdScreen;
import standin.StandInFill;

/**
 * Rewarded videos by unit: one listener for all units. A filled unit shows the placeholder screen
 * on the activity MoPubRewardedVideoManager holds; closing it completes the video with its reward.
 */
public final class MoPubRewardedVideos {
    private MoPubRewardedVideos() {
    }

    private static MoPubRewardedVideoListener listener;
    private static final Set<String> ready = new HashSet<>();

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return ready.contains(adUnitId);
    }

    public static void loadRewardedVideo(String adUnitId) {
        StandInFill.answer(() -> {
            boolean fills = StandInFill.fills(adUnitId);
            if (fills) ready.add(adUnitId);
            MoPubRewardedVideoListener l = listener;
            if (l == null) return;
            if (fills) {
                l.onRewardedVideoLoadSuccess(adUnitId);
            } else {
                l.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
            }
        });
    }

    public static void showRewardedVideo(String adUnitId) {
        Activity activity = MoPubRewardedVideoManager.activity();
        if (activity == null || !ready.remove(adUnitId)) {
            if (listener != null) listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
            return;
        }
        StandInAdScreen.start(activity, MoPubActivity.class, () -> {
            if (listener != null) listener.onRewardedVideoStarted(adUnitId);
        }, () -> {
            if (listener == null) return;
            // The reward is always "reward" with amount 1 here, where MoPub gives the reward set
            // for the unit.
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
            listener.onRewardedVideoClosed(adUnitId);
        });
    }
}
