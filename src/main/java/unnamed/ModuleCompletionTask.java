/*
 * Runnable that calls notifyModuleCompleted on the given ServiceHost with the module id, the
 * status string and the code 4. A LocalTestingException from that call is caught and logged at
 * level 5 rather than escaping run().
 */
package unnamed;

import com.google.android.play.core.common.LocalTestingException;

public final class ModuleCompletionTask implements Runnable {

  public final ServiceHost owner;
  public final int moduleId;
  public final String status;

  @Override
  public final void run() {
    ServiceHost host = this.owner;
    int moduleId = this.moduleId;
    String status = this.status;
    try {
      host.notifyModuleCompleted(moduleId, status, 4);
    } catch (LocalTestingException e) {
      ServiceHost.logger.log(5, "notifyModuleCompleted failed", new Object[] {e});
    }
  }

  public ModuleCompletionTask(ServiceHost owner, int moduleId, String module) {
    this.owner = owner;
    this.moduleId = moduleId;
    this.status = module;
  }
}
