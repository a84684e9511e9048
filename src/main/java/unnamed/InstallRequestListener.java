/*
 * Stores the review client and task source it is given, plus a task executor tagged
 * "OnRequestInstallCallback".
 */
package unnamed;

public final class InstallRequestListener extends InstallCallbackBase {

  public final ReviewClient parent;

  public final TaskExecutor tag = new TaskExecutor("OnRequestInstallCallback");

  public final TaskSource listener;

  public InstallRequestListener(ReviewClient manager, TaskSource taskCompletionSource) {
    parent = manager;
    listener = taskCompletionSource;
  }

}
