/*
 * An ordinal outside the enum's range throws, and reordering FileSysType's constants changes what
 * the stored values mean.
 */
package unnamed;

import com.obmeren.pdf.function.pdf.converter.FileSysType;

/** Reads the `type` column of FileSys back into a FileSysType (stored as its ordinal). */
public final class TypeConverter {
    public final FileSysType fromOrdinal(int position) {
        return FileSysType.values()[position];
    }
}
