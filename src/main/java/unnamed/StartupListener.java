/*
 * Forwards each start dispatch to the host's onStart and does nothing for stop dispatches.
 */
package unnamed;

public class StartupListener implements StartupObserver {
    @Override
    public void dispatchStart(StartupHost host) {
        host.onStart();
    }

    @Override
    public void dispatchStop(StartupHost host) {
    }
}
