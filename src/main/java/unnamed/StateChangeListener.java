/*
 * Callback receiving an active flag and a should-save flag on each state change.
 */
package unnamed;

public interface StateChangeListener {
   void onStateChanged(boolean isActive, boolean shouldSave);
}
