/*
 * Loads an interstitial ad into a full-screen FrameLayout through an AdController and opens it in
 * AmazonModelessInterstitialAdActivity. doLoad builds the container and controller and reports
 * either the controller as the loaded object or a "message,(code)" failure. show then starts the
 * activity, which reaches this ad through a static field. doShow tears the container and
 * controller down. The container and adController fields carry state between these steps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AmazonModelessInterstitialAdActivity;
import com.mopub.volley.toolbox.Threads;

public final class AmazonInterstitialAd extends AdBase implements AdShowable {
	
	public final Context context;
	public AdsInitializer.PlacementOptions adOptions;
	
	
	public AmazonInterstitialAd(Context context, AdsInitializer.PlacementOptions adOptions) {
		super(adOptions);
		
		this.adOptions = adOptions;
		// Only the application context is kept, so a passed Activity is not retained.
		this.context = context.getApplicationContext();
		
		// doLoad fails until AdsInitializer.initialized is true.
		AdsInitializer.initialize(this.adOptions.placementId, debugEnabled);
	}
	
	public FrameLayout container;
	public AdController adController;

	@Override
	public void load2(final String unitId) {
		// An empty unit id is passed on as "null" while the original value is kept.
		if (TextUtils.isEmpty(unitId)) {
			super.load2("null");
			this.unitId = unitId;
		} else {
			super.load2(unitId);
		}
	}
	

	@Override
	public void doLoad() {
		if (!AdsInitializer.initialized) {
			onLoadFailed("no init");
			return;
		}

		FrameLayout container = new FrameLayout(context);

		this.container = container;

		container.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		final AdController adController = new AdController(container);

		this.adController = adController;

		adController.setListener(new AdLayoutListener() {
			@Override
			public void onAdLoaded(Marker5 ad, AdProperties adProperties) {
				// The controller itself becomes the loaded object, and show later checks that it
				// is an AdController.
				AmazonInterstitialAd.this.onLoaded(adController);
			}

			@Override
			public void onAdFailedToLoad(Marker5 ad, AdError adError) {
				// The listener is detached before destroy so no later callbacks reach this ad.
				AdController ac = adController;
				if (ac != null) {
					ac.setListener(null);
					adController.destroy();
				}

				AmazonInterstitialAd.this.container = null;

				// The reason reads "message,(code)", falling back to "unknown" and -1; an error
				// carrying neither becomes "unknown,(-1)".
				String message = adError != null ? adError.ฮ : null;
				if (message == null) {
					message = "unknown";
				}
				Object code = adError != null ? adError.ว : null;
				if (code == null) {
					code = -1;
				}

				AmazonInterstitialAd.this.onLoadFailed(
						new StringBuilder()
								.append(message)
								.append(',')
								.append('(')
								.append(code)
								.append(')')
								.toString());
			}

			@Override
			public void onAdClicked(Marker5 ad) {
				AmazonInterstitialAd.this.handleClick();
			}

			@Override
			public void onAdDismissed(Marker5 ad) {
			}

			@Override
			public void onAdResized(Marker5 ad, Rect sizeChanged) {
			}

			@Override
			public void onAdExpanded(Marker5 ad) {
			}

			@Override
			public void onAdCollapsed(Marker5 ad) {
			}
			
		});
		adController.load(null);
	}


	@Override
	public int getAdType() {
		return 52;
	}

	/**
	 * Only tears down: the container is detached from its parent view, the controller is
	 * unregistered and destroyed, and both references are dropped.
	 */
	@Override
	public void doShow(Object ad) {
		FrameLayout container = this.container;
		ViewParent parent = container != null ? container.getParent() : null;

		if (parent != null && parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(container);
		}

		this.container = null;

		AdController adController = this.adController;
		if (adController != null) {
			adController.setListener(null);
			adController.destroy();
		}

		this.adController = null;
	}
	
	@Override
	public void show() {
		FrameLayout container = this.container;
		final Object ad = loadedObject;

		// Does nothing unless a container exists, the loaded object is an AdController and state
		// equals 3.
		if (container != null && ad != null && ad instanceof AdController && state == 3) {
			runOnMainThread(new Runnable() {
				@Override
				public final void run() {
					try {
						AmazonInterstitialAd.this.adController = (AdController) ad;
						Context context = AppEnvironment.appContext;
						Intent intent = new Intent(context, AmazonModelessInterstitialAdActivity.class);
						// NEW_TASK is required because the start comes from the application
						// context, not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Set before startActivity so the launched activity can find this ad.
						AmazonModelessInterstitialAdActivity.adHolder = AmazonInterstitialAd.this;
						context.startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
						// A failed launch destroys the ad instead of leaving it loaded.
						AmazonInterstitialAd.this.destroy2();
					}
				}
			});
		}
	}
	
	@Override
	public void bindActivity(Activity activity) {
		Threads.ถฦด(this, activity);
	}

}
