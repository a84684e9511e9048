package unnamed;

public final class InstallRequestListener extends InstallCallbackBase {

  public final ReviewManager parent;

  /**
   * One per listener, labelled with this callback's name.
   */
  public final TaskExecutor tag = new TaskExecutor("OnRequestInstallCallback");

  public final TaskSource listener;

  public InstallRequestListener(ReviewManager manager, TaskSource taskCompletionSource) {
    parent = manager;
    listener = taskCompletionSource;
  }

}
