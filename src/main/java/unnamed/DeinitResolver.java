package unnamed;

/**
 * Stores the completer on the repository while holding its lock.
 */
public final class DeinitResolver implements Resolver {

  public final CameraRepository repository;

  public DeinitResolver(CameraRepository repository) {
    this.repository = repository;
  }

  @Override
  public final Object attachCompleter(CallbackCompleter completer) {
    // Set while holding mCamerasLock. The return value is a fixed tag string, not the completer.
    synchronized (repository.mCamerasLock) {
      repository.mDeinitCompleter = completer;
      return "CameraRepository-deinit";
    }
  }
}
