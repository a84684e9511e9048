/*
 * Filename filter whose accept returns TextSearch.contains applied to the file name and "...type";
 * the directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class TypeFilenameFilter implements FilenameFilter {
    public static final TypeFilenameFilter INSTANCE = new TypeFilenameFilter();

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        return TextSearch.contains(str, "...type", false, 2);
    }
}
