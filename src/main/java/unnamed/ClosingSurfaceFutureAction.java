/*
 * Attaches a callback completer to a deferrable surface when run, returning a label that names
 * that surface.
 */
package unnamed;

public final class ClosingSurfaceFutureAction
  implements ThrowingTask
{
  public final DeferrableSurface2 surface;
  
  public ClosingSurfaceFutureAction(DeferrableSurface2 deferrableSurface)
  {
    super();
    surface = deferrableSurface;
  }
  
  @Override
  public final Object run(CallbackCompleter callbackCompleter)
  {
    DeferrableSurface2 session = surface;
    // The surface keeps this completer; run itself completes nothing.
    session.completer = callbackCompleter;
    return "ClosingDeferrableSurfaceFuture[session=" + session + "]";
  }
}
