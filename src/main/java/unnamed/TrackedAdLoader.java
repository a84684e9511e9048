/*
 * Loads an in-app ad through a new InAppAdController on each load and forwards every callback to
 * an optional listener. It also logs an analytics event under eventAction whose action is a fixed
 * prefix followed by eventTag. isReady and destroy work through AdManager using the controller's
 * adId, and closing the ad destroys this loader.
 */
package unnamed;

import android.content.Context;

public class TrackedAdLoader extends SceneAdLoader {

	public final String eventAction;
	public String eventTag;
	public boolean testMode;

	public TrackedAdLoader(final String scene, final String asEvent, int timeout, String unitId) {
		super(scene, timeout, unitId, true);
		
		eventAction = asEvent;
	}

	public InAppAdController loader;

	/** Same as eventTag. */
	public String getEntrance() {
		return eventTag;
	}

	public void setEntrance(String entrance) {
		this.eventTag = entrance;
	}
	
	
	@Override
	public Boolean showOrRun(Context context, Runnable runnable, boolean autoClose) {
		boolean ret = false;
		InAppAdController loader = this.loader;
		
		// Without a loaded controller, the runnable runs at once and false is returned.
		if (loader != null) {
			if (loader != null) {
				ret = loader.tryShow(context, runnable, autoClose);
			}
		} else {
			if (runnable != null) {
				runnable.run();
			}
		}
		
		return ret;
	}



	@Override
	public boolean isReady() {
		InAppAdController loader = this.loader;
		
		if (loader != null) {
			return AdManager.instance.isReady(loader.adId);
		}
		
		return false;
	}
	

	@Override
	public String load(final AdListener3 listener) {
		String ret;
		
		final InAppAdController controller = new InAppAdController(scene, testMode);
		
		loader = controller;
		
		controller.lastShownTime = 15 * 1000;
		// A null unitId is passed as an empty string.
		ret = controller.loadAd(unitId == null ? "" : unitId, new AdListener3() {
			@Override
			public void onAdLoaded(Ad2 obj, String status, int index) {
				if (listener != null) {
					listener.onAdLoaded(obj, status, index);
				}
			}
			@Override
			public void onAdClosed(Ad2 obj) {
				if (listener != null) {
					listener.onAdClosed(obj);
				}

				// The listener hears about the close first, and then destroy clears loader, so
				// isReady returns false afterwards.
				destroy();
			}
			@Override
			public void onAdClicked(Ad2 obj) {
				if (listener != null) {
					listener.onAdClicked(obj);
				}

				// With eventTag "home" the action is "_clickhome"; with a null tag it is "_click".
				AnalyticsTracker.INSTANCE.trackEvent(eventAction, new String[] {"action", "_click" + (eventTag != null ? eventTag : "")});
			}

			@Override
			public void onAdFilled(Ad2 obj) {
				if (listener != null) {
					listener.onAdFilled(obj);
				}

				AnalyticsTracker.INSTANCE.trackEvent(eventAction, new String[] {"action", "_fill" + (eventTag != null ? eventTag : "")});
			}

			@Override
			public void onAdShown(Ad2 obj) {
				if (listener != null) {
					listener.onAdShown(obj);
				}

				AnalyticsTracker.INSTANCE.trackEvent(eventAction, new String[] {"action", "_show" + (eventTag != null ? eventTag : "")});
			}

			@Override
			public void onAdRequested() {
				if (listener != null) {
					listener.onAdRequested();
				}

				AnalyticsTracker.INSTANCE.trackEvent(eventAction, new String[] {"action", "_request" + (eventTag != null ? eventTag : "")});
			}

			@Override
			public void onError(String message) {
				if (listener != null) {
					listener.onError(message);
				}

				// Errors add an "aderror" pair holding the message to the event.
				AnalyticsTracker.INSTANCE.trackEvent(eventAction, new String[] {"action", "_falid" + (eventTag != null ? eventTag : ""), "aderror", message});
			}
		});
		return ret;
	}

	@Override
	public void destroy() {
		// currentAdKey and then the controller's adId are removed from AdManager before both
		// references are cleared.
		AdManager.removeDefault(AdManager.instance, currentAdKey, false, 2);

		currentAdKey = null;

		InAppAdController loader = this.loader;
		if (loader != null) {
			AdManager.removeDefault(AdManager.instance, loader.adId, false, 2);
		}

		this.loader = null;
	}
}
