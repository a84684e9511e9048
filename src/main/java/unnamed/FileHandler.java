/*
 * Callback that processes one data value together with a File and LoadOptions and returns a
 * boolean result.
 */
package unnamed;

import java.io.File;

public interface FileHandler<T> {
    boolean handleFile(T data, File file, LoadOptions loadOptions);
}
