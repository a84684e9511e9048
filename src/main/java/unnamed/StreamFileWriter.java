/*
 * Copies an InputStream into a file through a 65536-byte buffer borrowed from a shared ArrayPool,
 * and reports success as a boolean instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes InputStream data from an InputStream to a File.
 */
public class StreamFileWriter implements StreamWriter {

    public final ArrayPool arrayPool;

    public StreamFileWriter(ArrayPool arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean encode(Object data, File file, WriteOptions options) {
        // data must be an InputStream, otherwise a ClassCastException is thrown. This method never
        // closes the input stream.
        InputStream is = (InputStream) data;
        OutputStream os = null;
        boolean success = false;
        byte[] buffer = arrayPool.get(65536, byte[].class);
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing inside the try means a failing close counts as failure; the second close in
            // finally then has no further effect.
            os.close();
            success = true;
        } catch (IOException e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            // The buffer returns to the pool on both the success and the IOException path.
            arrayPool.put(buffer);
        }
        return success;
    }
}
