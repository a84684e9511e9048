/*
 * Singleton error listener whose configure step passes 1 to the given player's
 * onRepeatModeChanged.
 */
package unnamed;

public final class ConfigureCallback implements ConfigCallbacks.ErrorListener {

    public static final ConfigCallbacks.ErrorListener INSTANCE = new ConfigureCallback();

    @Override
    public void configure(final PlayerEvents.PlayerEventListener player) {
        player.onRepeatModeChanged(1);
    }

}
