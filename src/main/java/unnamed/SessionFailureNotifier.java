/*
 * Runs as a ServiceRequest that tells the remote module service a session failed. It puts the
 * session id into a Bundle and calls notifySessionFailed with the manager's module name, default
 * options and a SessionCallback bound to taskSource. A RemoteException is logged and fails
 * taskSource with a wrapping RuntimeException.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class SessionFailureNotifier extends ServiceRequest {
  public final int sessionId;

  public final TaskSource taskSource;
  public final ModuleSessionManager manager;

  public SessionFailureNotifier(ModuleSessionManager moduleSessionManager, TaskSource taskCompletionSource, int i, TaskSource taskCompletionSource2) {
    // The first TaskSource goes to the ServiceRequest base, while run() uses only the second.
    super(taskCompletionSource);
    this.manager = moduleSessionManager;
    this.sessionId = i;
    this.taskSource = taskCompletionSource2;
  }

  @Override
  public final void run() {
    try {
      ModuleSessionManager moduleSessionManager = this.manager;
      RemoteModuleService service = moduleSessionManager.connection.service;
      String moduleName = moduleSessionManager.moduleName;
      Bundle bundle = new Bundle();
      bundle.putInt("session_id", this.sessionId);
      service.notifySessionFailed(moduleName, bundle, ModuleSessionManager.defaultOptions(), new SessionCallback<>(this.manager, this.taskSource, (int[]) null));
    } catch (RemoteException e) {
      ModuleSessionManager.logger.error(e, "notifySessionFailed");
      this.taskSource.fail(new RuntimeException(e));
    }
  }
}
