/*
 * Holds one popup's settings: a name fixed at construction, plus a priority, active flag, title
 * and minimum width and height that callers can change later.
 */
package unnamed;

public final class PopupConfig {
    public final String name;
    public int priority;
    public boolean active;
    public String title;
    public int minWidth;
    public int minHeight;

    /**
     * Stores each argument as given, with no checks, so null strings or zero sizes pass through.
     */
    public PopupConfig(String id, int defPriority, boolean defEnabled, String defTitle, int width, int height) {
        this.name = id;
        this.priority = defPriority;
        this.active = defEnabled;
        this.title = defTitle;
        this.minWidth = width;
        this.minHeight = height;
    }
}
