/*
 * Callable that loads a JSON cache file from app-private storage and turns it into an object
 * through JsonMapper.fromJson. It holds the FileStorage monitor while reading, so other code that
 * synchronizes on the same store cannot interleave. A missing file or bad JSON gives null, while
 * other I/O errors propagate as IOException.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileCacheReader implements Callable {
    public final FileStorage store;

    public FileCacheReader(FileStorage store2) {
        this.store = store2;
    }

    @Override
    public Object call() throws IOException {
        synchronized (store) {
            FileInputStream stream = null;
            try {
                stream = store.context.openFileInput(store.fileName);
                // available() is taken as the full file size, and the whole file is read in a
                // single call.
                int available = stream.available();
                byte[] bytes = new byte[available];
                stream.read(bytes, 0, available);
                String json = new String(bytes, "UTF-8");
                return JsonMapper.fromJson(new JSONObject(json));
            } catch (JSONException | FileNotFoundException e) {
                // A missing or malformed cache file reads as empty.
                return null;
            } finally {
                // The stream is closed on every path, including the null returns.
                if (stream != null) {
                    stream.close();
                }
            }
        }
    }
}
