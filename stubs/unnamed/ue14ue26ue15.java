// Stand-in for Google Play's InstallReferrerStateListener, under the name the app's code gives it.
package unnamed;

public interface ue14ue26ue15 {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
