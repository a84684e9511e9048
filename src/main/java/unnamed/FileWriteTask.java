/*
 * Callable that writes a JSON mapper's text as UTF-8 bytes into the holder's app-private file,
 * replacing any earlier contents, and returns null.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class FileWriteTask implements Callable {
    public final StorageHolder holder;
    public final JsonMapper content;

    public FileWriteTask(StorageHolder holder, JsonMapper content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final Object call() throws IOException {
        StorageHolder holder = this.holder;
        FileStorage storage = holder.storage;

        JsonMapper json = this.content;

        // Locking the storage object keeps this write from interleaving with other code that locks
        // the same storage.
        synchronized (storage) {
            // Mode 0 is Context.MODE_PRIVATE, which truncates an existing file rather than
            // appending.
            FileOutputStream fos = storage.context.openFileOutput(storage.fileName, 0);
            try {
                String str = json.toString();
                fos.write(str.getBytes("UTF-8"));
                return null;
            } finally {
                // The stream is closed even when writing throws; the IOException then propagates
                // to the caller.
                fos.close();
            }
        }
    }
}
