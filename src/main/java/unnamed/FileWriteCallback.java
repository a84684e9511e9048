/*
 * Records each file reported as written in the target scanner's entries list, and sets the
 * scanner's shared cancelled flag when a write reports failure.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileWriteCallback implements NativeLibraryHandler {
   public final ZipEntryScanner target;

   @Override
   public final void onFileWritten(NativeLibraryEntry entry, File extractedFile, boolean success) throws IOException {
      // The file is added even when the write failed.
      this.target.entries.add(extractedFile);
      if (!success) {
         this.target.cancelled.set(true);
      }

   }

   public FileWriteCallback(ZipEntryScanner target) {
      this.target = target;
   }
}
