/*
 * Queues a torch on/off change on the controller's executor and returns a label naming the
 * requested state.
 */
package unnamed;

public final class TorchToggleAction
  implements ThrowingTask
{
  public final CameraController3 camera;
  public final boolean enable;
  
  public TorchToggleAction(CameraController3 cameraController, boolean enableTorch)
  {
    super();
    camera = cameraController;
    enable = enableTorch;
  }
  
  @Override
  public final Object run(CallbackCompleter callbackCompleter)
  {
    CameraController3 controller = camera;
    boolean enabled = enable;
    // The completer goes to TorchSetter; run itself does not complete it.
    controller.executor.execute(new TorchSetter(controller, callbackCompleter, enabled));
    return "enableTorch: " + enabled;
  }
}
