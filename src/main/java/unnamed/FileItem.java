/*
 * Describes one file-system entry by its parent name, parent path, name and type, plus mutable
 * metadata such as size, lastModified, status and creation time. Only the first four fields take
 * part in equals, hashCode and toString. New children are built through the companion: it takes
 * the parent's full path from Threads.getFullPath as the child's parentPath and the parent's name
 * as the child's parent. ROOT is the top directory, and the mask constructors fill unset arguments
 * with ROOT's values.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;
import com.obmeren.pdf.function.pdf.converter.FileSysStatus;
import com.obmeren.pdf.function.pdf.converter.FileSysType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FileItem {
    public static final Companion COMPANION = new Companion(null);
    /**
     * An empty parent and parentPath, the name "/" and type DIR. The field is not final, so it can
     * be reassigned.
     */
    public static FileItem ROOT = new FileItem("", "", "/", FileSysType.DIR);
    public PdfSession info;
    /**
     * Stays -1 when unknown. The constructor sets it, and createChild$default overwrites it.
     */
    public long lastModified;
    public String name;
    public String parent;
    public String parentPath;
    public long size;
    public FileSysType type;
    public int depth;
    /**
     * Holds the construction time in milliseconds. It is excluded from equality, so two entries
     * created at different times can still be equal.
     */
    public long createdTime;
    public FileSysStatus status;

    /**
     * Kotlin null checks reject every argument when it is null, so a caller that wants defaults
     * goes through the mask constructor instead.
     */
    public FileItem(String parent, String parentPath, String name, FileSysType fileSysType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(parentPath, "parentPath");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(fileSysType, "type");
        this.lastModified = -1L;
        this.status = FileSysStatus.NORMAL;
        this.createdTime = System.currentTimeMillis();
        this.parent = parent;
        this.parentPath = parentPath;
        this.name = name;
        this.type = fileSysType;
    }

    public FileItem() {
        // Mask 15 sets all four bits, which produces the same values as ROOT: parent "",
        // parentPath "", name "/", type DIR.
        this(null, null, null, null, 15);
    }

    // Each set bit of mask replaces the matching argument with its default value
    public FileItem(String parent, String parentPath, String name, FileSysType fileSysType, int mask) {
        // For example, mask 4 keeps the given parent, parentPath and type but names the entry "/".
        this((mask & 1) != 0 ? "" : parent, (mask & 2) != 0 ? "" : parentPath, (mask & 4) != 0 ? "/" : name, (mask & 8) != 0 ? FileSysType.DIR : fileSysType);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof FileItem)) {
            return false;
        }

        FileItem fileInfo = (FileItem) other;

        // lastModified, size, status, depth and createdTime are ignored, so two entries with the
        // same location, name and type compare equal.
        return Intrinsics.areEqual(fileInfo.parentPath, this.parentPath) &&
                Intrinsics.areEqual(fileInfo.parent, this.parent) &&
                Intrinsics.areEqual(fileInfo.name, this.name) &&
                fileInfo.type == this.type;
    }

    @Override
    public final int hashCode() {
        String parentValue = this.parent;
        // Combines parent, parentPath, name and type with the usual multiplier 31, and a null
        // field adds 0. It covers the same fields that equals compares, which keeps the two
        // consistent.
        int parentHash = (parentValue != null ? parentValue.hashCode() : 0) * 31;
        String parentPathValue = this.parentPath;
        int parentPathHash = (parentHash + (parentPathValue != null ? parentPathValue.hashCode() : 0)) * 31;
        String nameValue = this.name;
        int nameHash = (parentPathHash + (nameValue != null ? nameValue.hashCode() : 0)) * 31;
        FileSysType fileSysType = this.type;
        return nameHash + (fileSysType != null ? fileSysType.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FileSys(parent=");
        sb.append(this.parent).append(", parentPath=").append(this.parentPath).append(", name=").append(this.name).append(", type=").append(this.type).append(")");
        return sb.toString();
    }

    /**
     * Equality ignores status, so changing it never alters the entry's hash or its place in
     * hash-based collections.
     */
    public final void setStatus(FileSysStatus fileSysStatus) {
        Intrinsics.checkNotNullParameter(fileSysStatus, "<set-?>");
        this.status = fileSysStatus;
    }

    /** A new entry named [childName] inside the folder [parent] (Kotlin callers' form of Companion.createChild). */
    public static FileItem createChild(FileItem parent, String childName, FileSysType type) {
        // Passes mask 8, so the lastModified argument 0 is replaced and the child starts at -1.
        return Companion.createChild$default(COMPANION, parent, childName, type, 0L, 8);
    }

    /** The row id in the FileSys table (kept in size). */
    public final long getId() {
        return this.size;
    }

    public final boolean isFile() {
        return Threads.วฑ(this);
    }

    /** The full path of this entry, under which its children are stored. */
    public final String buildPath() {
        return Threads.getFullPath(this);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public static FileItem createChild$default(Companion companion, FileItem parent, String childName,
                FileSysType type, long lastModified, int mask) {
            // Bit 8 of the mask selects -1 in place of the given lastModified.
            long childLastModified = (mask & 8) != 0 ? -1L : lastModified;
            Intrinsics.checkNotNullParameter(parent, "parent");
            Intrinsics.checkNotNullParameter(childName, "childName");
            Intrinsics.checkNotNullParameter(type, "type");
            // The child's parentPath is the parent's full path, and its parent field is the
            // parent's name.
            String childParentPath = Threads.getFullPath(parent);
            FileItem child = new FileItem(parent.name, childParentPath, childName, type);
            child.lastModified = childLastModified;
            return child;
        }
    }
}
