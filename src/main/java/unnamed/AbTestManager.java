/*
 * A process-wide registry behind one instance. Listeners are kept per module id, and rules per
 * module id and then per parser class. Every method that touches the maps is synchronized, lookups
 * hand out copies, and an empty rule list reads the same as none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the remote A/B strategies, by module id: the rules of each module and the listeners
 * that apply them. Rules reach a module only from the remote strategy config; no code of the
 * first commit delivers any, so every lookup answers null and each caller keeps its own defaults.
 */
public final class AbTestManager {
    /**
     * All seven fields name this same object, so whichever name a caller uses, it reaches one
     * shared registry.
     */
    public static final AbTestManager INSTANCE = new AbTestManager();
    public static final AbTestManager DEFAULT = INSTANCE;
    public static final AbTestManager Companion = INSTANCE;
    public static final AbTestManager listeners = INSTANCE;
    public static final AbTestManager registry = INSTANCE;
    public static final AbTestManager configParams = INSTANCE;
    public static final AbTestManager abConfig = INSTANCE;

    /** Told when the strategies of its module change; each kind of listener overrides its own hook. */
    public interface Listener {
        /**
         * Each hook defaults to doing nothing, so a listener overrides only the ones it needs.
         */
        default void applyBannerConfig() {
        }

        default void onConfigLoaded() {
        }

        default void onModuleRegistered() {
        }

        default void loadConfig() {
        }

        default void unregister() {
        }
    }

    /**
     * A module's list is created on its first registration and is never removed.
     */
    private final Map<Integer, List<Listener>> moduleListeners = new HashMap<>();
    /** Module id to the parser class that read its rules and the rules it read. */
    private final Map<Integer, Map<Class<?>, List<Object>>> rules = new HashMap<>();
    private volatile boolean active;

    private AbTestManager() {
    }

    /** Adds {@code listener} to module {@code id}; it hears every later change of that module. */
    public synchronized void register(int id, Listener listener) {
        List<Listener> list = moduleListeners.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            moduleListeners.put(id, list);
        }
        // Duplicates are found with equals, so registering the same listener twice keeps one
        // entry.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Same as {@link #register}. */
    public void addListener(int id, Listener listener) {
        register(id, listener);
    }

    /** Forgets the rules that {@code parserClass} read for module {@code id}. */
    public synchronized void unregister(int id, Class<?> parserClass) {
        // An unknown module or parser class is ignored.
        Map<Class<?>, List<Object>> byParser = rules.get(id);
        if (byParser != null) {
            byParser.remove(parserClass);
        }
    }

    /** The rules of module {@code id} as {@code parserClass} read them, or null when it has none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> find(int id, Class<?> parserClass) {
        Map<Class<?>, List<Object>> byParser = rules.get(id);
        List<Object> list = byParser == null ? null : byParser.get(parserClass);
        // Null comes back for no list or an empty one. The copy keeps callers from changing the
        // registry. The unchecked cast is not checked at runtime, so a wrong T fails with
        // ClassCastException only when an element is used.
        return list == null || list.isEmpty() ? null : (List<T>) new ArrayList<>(list);
    }

    /** Same as {@link #find}. */
    public <T> List<T> getItems(int id, Class<?> parserClass) {
        return find(id, parserClass);
    }

    /** The first rule of module {@code id} as {@code parserClass} read it, or null. */
    public <T> T getConfig(int id, Class<?> parserClass) {
        List<T> list = find(id, parserClass);
        // get(0) cannot fail, because find never returns an empty list.
        return list == null ? null : list.get(0);
    }

    /** Same as {@link #getConfig}. */
    public <T> T get(int id, Class<?> parserClass) {
        return getConfig(id, parserClass);
    }

    /** Marks the remote strategies as in use for this install. */
    public void setActive(boolean active) {
        // The field is volatile, so other threads see the new value at once.
        this.active = active;
    }
}
