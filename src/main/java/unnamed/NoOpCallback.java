/*
 * AdEventCallback with no members of its own, shared through INSTANCE.
 */
package unnamed;

public final class NoOpCallback implements AdEventCallback {
    public static final AdEventCallback INSTANCE = new NoOpCallback();
}
