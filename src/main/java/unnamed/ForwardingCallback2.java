/*
 * Adapts a PlayerState.Listener to the dispatcher's listener interface. Each dispatch passes the
 * source's current repeatMode to the given callback's onRepeatModeChanged.
 */
package unnamed;

public final class ForwardingCallback2 implements ExoEventDispatcher.ErrorListener {
   public final PlayerState.Listener source;

   @Override
   public void doDispatchClicked(PlayerEvents.EventListener callback) {
      callback.onRepeatModeChanged(this.source.repeatMode);
   }

   public ForwardingCallback2(PlayerState.Listener source) {
      this.source = source;
   }
}
