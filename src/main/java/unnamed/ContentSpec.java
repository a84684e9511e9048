/*
 * Holds a content description: name, MIME type, size in bytes, item list, width and height. The
 * list is stored as passed, so later changes by the caller show through.
 */
package unnamed;

import java.util.List;

public final class ContentSpec {
    public final String name;
    public final String mimeType;
    public final long sizeBytes;
    public final List<ContentItem> items;
    public final int width;
    public final int height;

    public ContentSpec(String name, String mimeType, long sizeBytes, List<ContentItem> items, int width, int height) {
        this.name = name;
        this.mimeType = mimeType;
        this.sizeBytes = sizeBytes;
        this.items = items;
        this.width = width;
        this.height = height;
    }
}
