/*
 * A process-wide, copy-on-write list of observers plus one fixed Observer, listener, that fans
 * each call out to all of them. Each loop walks a snapshot, so an observer may add or remove
 * itself inside a callback without breaking the loop. No state is kept per ad; the bus only passes
 * on what each call carries.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide observer of every ad's events. AdBase reports each event to listener, which hands
 * it on to the observers added with addObserver.
 */
public final class AdEventBus {
    private AdEventBus() {
    }

    /** An observer of every ad's events; each method does nothing unless overridden. */
    public interface Observer {
        /**
         * Default methods let an observer override only the events it needs.
         */
        default void onFill(AdBase ad) {
        }

        default void onShow(AdBase ad) {
        }

        default void onClick(AdBase ad) {
        }

        default void onClosed(AdBase ad) {
        }

        default void onError(String error) {
        }

        default void onRewarded(AdBase ad, String type, int amount) {
        }
    }

    /**
     * Static for the whole process; an observer stays registered, and reachable, until
     * removeObserver is called.
     */
    private static final CopyOnWriteArrayList<Observer> observers = new CopyOnWriteArrayList<>();

    public static void addObserver(Observer observer) {
        if (observer != null) {
            // A null observer, or one already present, is ignored, so each observer hears an event
            // once.
            observers.addIfAbsent(observer);
        }
    }

    public static void removeObserver(Observer observer) {
        // Removing an observer that was never added does nothing.
        observers.remove(observer);
    }

    /** What AdBase reports to: every call goes to each observer in the order they were added. */
    public static final Observer listener = new Observer() {
        @Override
        public void onFill(AdBase ad) {
            // An exception thrown by one observer ends the loop, so later observers miss that
            // event.
            for (Observer o : observers) o.onFill(ad);
        }

        @Override
        public void onShow(AdBase ad) {
            for (Observer o : observers) o.onShow(ad);
        }

        @Override
        public void onClick(AdBase ad) {
            for (Observer o : observers) o.onClick(ad);
        }

        @Override
        public void onClosed(AdBase ad) {
            for (Observer o : observers) o.onClosed(ad);
        }

        @Override
        public void onError(String error) {
            for (Observer o : observers) o.onError(error);
        }

        @Override
        public void onRewarded(AdBase ad, String type, int amount) {
            for (Observer o : observers) o.onRewarded(ad, type, amount);
        }
    };
}
