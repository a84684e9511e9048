/*
 * Starts a Play Core in-app update for an activity and reports install progress. On first run it
 * registers one observer on the updater's install-state LiveData, which tracks downloaded,
 * installed, canceled and failed installs and shows a restart snackbar once the download finishes.
 * It then checks the updater's cached AppUpdateInfo: while downloading it does nothing, once
 * downloaded it shows the restart snackbar, and otherwise it picks an update type and starts the
 * flow. updateInfo must already be set before that check.
 */
package unnamed;

import android.content.IntentSender;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Observer;

import com.google.android.play.core.appupdate.AppUpdateInfo;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateFlowRunnable implements Runnable {
	public final InAppUpdater updateManager;
	public final ComponentActivity activity;
	public final boolean immediate;

	@Override
	public final void run() {
		InAppUpdater inAppUpdater = this.updateManager;
		// stateObserver is kept on the updater, so later runs reuse it instead of adding a second
		// observer; it is bound to the activity's lifecycle.
		if (inAppUpdater.stateObserver == null) {
			inAppUpdater.stateLiveData.observe(activity, inAppUpdater.stateObserver = new Observer() {
				@Override
				public void onChanged(Object state) {
					InAppUpdater.InstallStateWrapper installState = (InAppUpdater.InstallStateWrapper) state;
					Integer integer;
					if (installState != null) {
						integer = installState.installStatus();
					} else {
						integer = null;
					}
					// Status 11 means the download finished, so the user is offered a restart.
					if (integer != null && integer.intValue() == 11) {
						InAppUpdater.trackEvent(UpdateFlowRunnable.this.updateManager, "install_downloaded", null, null, 6);
						UpdateFlowRunnable runnable = UpdateFlowRunnable.this;
						InAppUpdater.showRestartSnackbar(runnable.updateManager, runnable.activity, null, 2);
					} else {
						// Status 2 (downloading) only reads the download progress; the install
						// state stays observed, so status 11 still arrives.
						if (integer != null && integer.intValue() == 2) {
							installState.bytesDownloaded();
							installState.totalBytesToDownload();
							InAppUpdater inAppUpdater = UpdateFlowRunnable.this.updateManager;
							String tag = InAppUpdater.TAG;
							Objects.requireNonNull(inAppUpdater);
							return;
						}
						// Status 3 and any status not handled here fall through with no tracking.
						if (integer == null || integer.intValue() != 4) {
							if (integer == null || integer.intValue() != 3) {
								if (integer == null || integer.intValue() != 6) {
									// A failed install is tracked with an exception whose message
									// is the error code appended to "install error code:".
									if (integer != null && integer.intValue() == 5) {
										InAppUpdater inAppUpdater2 = UpdateFlowRunnable.this.updateManager;
										installState.installErrorCode();
										String tag2 = InAppUpdater.TAG;
										Objects.requireNonNull(inAppUpdater2);

										{
											StringBuilder sb = StringUtils3.startBuilder("install error code:");
											sb.append(installState.installErrorCode());
											InAppUpdater.trackEvent(UpdateFlowRunnable.this.updateManager, "install_failed", new Exception(sb.toString()), null, 4);
										}
										return;
									}
								} else {
									InAppUpdater.trackEvent(UpdateFlowRunnable.this.updateManager, "install_canceled", null, null, 6);
									return;
								}
							}
						} else {
							InAppUpdater.trackEvent(UpdateFlowRunnable.this.updateManager, "installed", null, null, 6);
							return;
						}
					}
				}
			});
		}

		AppUpdateInfo appUpdateInfo = this.updateManager.updateInfo;
		// An update that is already downloading is left alone, so no second flow starts.
		if (!(appUpdateInfo != null && appUpdateInfo.installStatus() == 2)) {
			AppUpdateInfo appUpdateInfo2 = this.updateManager.updateInfo;
			if (!(appUpdateInfo2 != null && appUpdateInfo2.installStatus() == 11)) {
				InAppUpdater inAppUpdater2 = this.updateManager;
				{
					StringBuilder builder = StringUtils3.startBuilder("start check update and flow: installState=");
					AppUpdateInfo info = this.updateManager.updateInfo;

					builder.append(info != null ? Integer.valueOf(info.installStatus()) : null).toString();
					Objects.requireNonNull(inAppUpdater2);
				}
				InAppUpdater updateManager = inAppUpdater2;
				ComponentActivity activity = this.activity;
				boolean allowImmediateFlow = this.immediate;
				Objects.requireNonNull(updateManager);
				Intrinsics.checkNotNullParameter(activity, "activity");
				AppUpdateInfo info2 = updateManager.updateInfo;
				// Throws IllegalStateException when no update info has been fetched, so run must
				// not be called before the updater holds it.
				if (info2 == null || (Object) info2 instanceof String && ((CharSequence) (Object) info2).length() == 0) {
					throw new IllegalStateException("app update info is null".toString());
				}
				int updateAvailability = info2.updateAvailability();
				Integer updateType = null;
				// Availability 3 maps to type 0. Availability 2 uses type 1 only when immediate
				// was requested and the allowed check passes. Any other availability
				// starts nothing and tracks nothing.
				if (updateAvailability == 3) {
					updateType = 0;
				} else if (updateAvailability == 2) {
					if (allowImmediateFlow && info2.isUpdateTypeAllowed(1)) {
						updateType = 1;
					} else {
						updateType = 0;
					}
				}
				if (updateType != null) {
					// "start_flow" is tracked only after the flow starts without throwing.
					try {
						// 10020 is the request code returned to the activity with the flow's
						// result; SendIntentException is rethrown as an unchecked
						// IllegalStateException.
						updateManager.appUpdateManager.startUpdateFlowForResult(info2, updateType, activity, 10020);
					} catch (IntentSender.SendIntentException e) {
						throw new IllegalStateException(e);
					}
					InAppUpdater.trackEvent(updateManager, "start_flow", null, null, 6);
				}
			} else {
				inAppUpdater = this.updateManager;
				String tag = InAppUpdater.TAG;
				Objects.requireNonNull(inAppUpdater);
				InAppUpdater.showRestartSnackbar(this.updateManager, this.activity, null, 2);
			}
		} else {
			inAppUpdater = this.updateManager;
			String tag2 = InAppUpdater.TAG;
			Objects.requireNonNull(inAppUpdater);
		}
	}

	/**
	 * immediate only requests the immediate flow; it takes effect when availability is 2 and that
	 * type is allowed.
	 */
	public UpdateFlowRunnable(InAppUpdater inAppUpdater, ComponentActivity componentActivity, boolean z) {
		this.updateManager = inAppUpdater;
		this.activity = componentActivity;
		this.immediate = z;
	}
}
