/*
 * Maps an ordinal to its FileSysStatus constant; an out-of-range position throws
 * ArrayIndexOutOfBoundsException.
 */
package unnamed;

import com.obmeren.pdf.function.pdf.converter.FileSysStatus;

public final class FileSysStatusMapper {
    public final FileSysStatus fromOrdinal(int position) {
        return FileSysStatus.values()[position];
    }
}
