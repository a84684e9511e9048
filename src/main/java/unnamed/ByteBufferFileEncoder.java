/*
 * Writes a ByteBuffer to a file and reports success as a boolean.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferFileEncoder implements FileHandler {
    @Override
    public boolean handleFile(Object obj, File file, LoadOptions options) {
        try {
            FileUtils2.writeBuffer((ByteBuffer) obj, file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
