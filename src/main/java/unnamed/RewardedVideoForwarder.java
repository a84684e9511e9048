/*
 * Relays rewarded-video callbacks from the MoPub SDK to one MopubRewardedVideoAdapter. Load
 * success becomes onLoaded, load failure becomes onLoadFailed with the error code's string,
 * completion becomes onRewarded2 with the reward's label and amount, close becomes onClosed, and
 * start becomes show2. Click and playback error only read the debug flag and make no call on the
 * adapter.
 */
package unnamed;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

public final class RewardedVideoForwarder implements MoPubRewardedVideoListener {
   public final MopubRewardedVideoAdapter session;

   public RewardedVideoForwarder(MopubRewardedVideoAdapter session) {
      this.session = session;
   }

   @Override
   public void onRewardedVideoClicked(String adUnitId) {
      MopubRewardedVideoAdapter adapter = this.session;
      if (adapter.debugEnabled) {
         String tag = adapter.logTag2;
      }

   }

   @Override
   public void onRewardedVideoClosed(String p0) {
      MopubRewardedVideoAdapter adapter = this.session;
      if (adapter.debugEnabled) {
         String tag = adapter.logTag2;
      }

      this.session.onClosed();
   }

   @Override
   public void onRewardedVideoCompleted(Set<String> p0, MoPubReward p1) {
      String v;
      if (this.session.debugEnabled) {
         v = "video completed: " + p0 + ", " + p1;
      }

      AdBase ad = this.session;
      String label = p1.getLabel();
      // The set of ad unit ids is ignored; only the reward's label and amount reach the adapter.
      ad.onRewarded2(label, p1.getAmount());
   }

   @Override
   public void onRewardedVideoLoadFailure(String p0, MoPubErrorCode p1) {
      MopubRewardedVideoAdapter adapter = this.session;
      String v;
      if (adapter.debugEnabled) {
         v = adapter.logTag2;
         String data = "load failure: " + p0 + ", " + p1;
      }

      AdBase ad = this.session;
      String error = p1.toString();
      ad.onLoadFailed(error);
   }

   @Override
   public void onRewardedVideoLoadSuccess(String p0) {
      MopubRewardedVideoAdapter adapter = this.session;
      String v;
      if (adapter.debugEnabled) {
         v = adapter.logTag2;
      }

      AdBase ad = this.session;
      // The adapter passes itself as the loaded ad.
      ad.onLoaded(ad);
   }

   @Override
   public void onRewardedVideoPlaybackError(String p0, MoPubErrorCode p1) {
      MopubRewardedVideoAdapter adapter = this.session;
      String v;
      if (adapter.debugEnabled) {
         v = adapter.logTag2;
         String data = "playback error: " + p0 + ", " + p1;
      }

   }

   @Override
   public void onRewardedVideoStarted(String p0) {
      MopubRewardedVideoAdapter adapter = this.session;
      String v;
      if (adapter.debugEnabled) {
         v = adapter.logTag2;
      }

      // show2 runs when playback starts, not when show is requested.
      this.session.show2();
   }
}
