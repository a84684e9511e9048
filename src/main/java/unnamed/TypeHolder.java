/*
 * Generic interface whose single shared anonymous factory is keyed "a3". The factory maps mode
 * numbers to type codes and builds MoPub-backed ad objects for those codes. Its appId is mutable
 * state on that one shared instance, so setAppId affects every user of factory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubActivity;
import com.mopub.volley.toolbox.Threads;

/**
 * Generic marker with a nested generic marker. It also holds the factory of network "a3" (MoPub),
 * which AnalyticsTracker registers: banner 30, interstitial 31, native 32 and rewarded video 33.
 */
public interface TypeHolder<T>
{
	/**
	 * A constant that is always null.
	 */
	TypeHolder INSTANCE = null;

	Ad2.AdTypeFactory factory = new Ad2.AdTypeFactory() {
		public String appId;

		@Override
		public String getKey() {
			return "a3";
		}

		@Override
		public String getAppId() {
			return this.appId;
		}

		@Override
		public void setAppId(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean isAdActivity(Activity activity) {
			return activity instanceof MoPubActivity;
		}

		// 1 banner, 2 native, 3 both, 4 interstitial, 5 rewarded video, 1000 all; any other
		// mode gives null.
		@Override
		public Integer[] getAdTypes(int mode) {
			switch (mode) {
				case 1:
					return new Integer[]{30};
				case 2:
					return new Integer[]{32};
				case 3:
					// Mode 3 lists native before banner.
					return new Integer[]{32, 30};
				case 4:
					return new Integer[]{31};
				case 5:
					return new Integer[]{33};
				case 1000:
					return new Integer[]{30, 31, 32, 33};
				default:
					return null;
			}
		}

		@Override
		public Integer[] getDefaultAdTypes() {
			return Threads.หส();
		}

		@Override
		public AdOptionsBase createOptions() {
			return new MoPubManager.Options(false);
		}

		// Non-MoPub options are converted: the new options take the source's enabled flag, and
		// then copyFrom is applied with the source. Null options give a disabled default.
		@Override
		public AdBase createAd(int type, Context context, AdOptionsBase options) {
			c3.ถ(context, "context");
			MoPubManager.Options mopubOptions;
			if (options instanceof MoPubManager.Options) {
				mopubOptions = (MoPubManager.Options) options;
			} else {
				mopubOptions = new MoPubManager.Options(options != null && options.enabled);
				if (options != null) {
					mopubOptions.copyFrom(options);
				}
			}
			// Codes outside 30 to 33 give null, as unknown modes do in getAdTypes, so callers must
			// check for null.
			switch (type) {
				case 30:
					return new MoPubBannerAd(context, mopubOptions);
				case 31:
					return new MopubInterstitialAd(context, mopubOptions);
				case 32:
					return new MoPubNativeAd(context, mopubOptions, false);
				case 33:
					return new MopubRewardedVideoAdapter(context, mopubOptions);
				default:
					return null;
			}
		}
	};

	interface Holder<T>
	{
	}
}
