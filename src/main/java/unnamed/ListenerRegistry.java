/*
 * Keeps one static GalleryItem list shared by every caller of the class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListenerRegistry {
    public static final ListenerRegistry instance = new ListenerRegistry();

    public static List<GalleryItem> listeners = new ArrayList<>();
}
