/*
 * Provides a PermissionHelper for hosts that never request permissions at runtime: both request
 * methods throw IllegalStateException, the rationale check returns false, and a Context is
 * resolved from whichever Activity or Fragment type the host is.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

// Used below API 23, where permissions are granted at install time and are never requested at runtime.
public class LegacyPermissionHelper<T> extends PermissionHelper<T> {
    public LegacyPermissionHelper(T host) {
        super(host);
    }

    @Override
    public void requestPermissionsWithRationale(String rationale, String callerName, String methodSig, int requestCode, int flags, String... perms) {
        // Failing fast here surfaces any caller that tries a runtime request on this path.
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

    @Override
    public Context getContext2() {
        // An Activity is itself a Context, a support Fragment supplies its own context, and a
        // platform Fragment yields its Activity; any other host type throws.
        if (host instanceof Activity) {
            return (Context) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        } else {
            throw new IllegalStateException("Unknown host: " + host);
        }
    }

    @Override
    public boolean shouldShowRationale(String perm) {
        // With no runtime requests, there is never a rationale to show for any permission.
        return false;
    }
}
