/*
 * Completes a task with the Firebase installation id once a state update shows the installation is
 * unregistered, registered, holding an expired auth token or in error. Other states return false
 * and leave the task incomplete. Exceptions are not consumed.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallation;

public class InstallationIdListener implements InstallationStateListener {
    public final TaskCompletionSource<String> source;

    public InstallationIdListener(TaskCompletionSource<String> source) {
        this.source = source;
    }

    @Override
    public boolean onStateReceived(InstallationState installationState) {
        boolean unregistered = installationState.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.UNREGISTERED;
        boolean registered = installationState.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTERED;
        // An installation that is neither unregistered, registered, expired nor errored returns false
        // and leaves the source unset.
        if (!unregistered && !registered && !installationState.isAuthTokenExpired() && !installationState.isErrorOccurred()) {
            return false;
        }
        // trySetResult does nothing once the source is already complete, so the first qualifying
        // state fixes the id.
        this.source.trySetResult(installationState.getFirebaseInstallationId());
        return true;
    }

    @Override
    public boolean onException(Exception exception) {
        // Returning false leaves the source incomplete when an exception arrives.
        return false;
    }
}
