/*
 * Extracts one native library from a split's zip file to disk. extract records the target file in
 * the shared extractedFiles set, then, only if the caller reports the file missing, copies the zip
 * entry's bytes to it in 4096-byte chunks. Both streams are closed on success and on failure, and
 * any close error is attached as suppressed to the exception that caused it.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibExtractor implements NativeLibraryHandler {

    public final Set extractedFiles;

    public final SplitFileInfo splitInfo;

    public final ZipFile zipFile;

    @Override
    public final void extract(NativeLibraryEntry libraryEntry, File libraryFile, boolean libraryExists) throws IOException {
        // Recorded before the existence check, so files already present are tracked too.
        extractedFiles.add(libraryFile);
        // The flag comes from the caller; the disk is not checked here.
        if (!libraryExists) {
            String.format(
                "NativeLibraryExtractor: split '%s' has native library '%s' that does not exist; extracting from '%s!%s' to '%s'", 
                new Object[] { splitInfo.splitId, libraryEntry.name, splitInfo.splitFile.getAbsolutePath(), libraryEntry.zipEntry.getName(), libraryFile.getAbsolutePath()
            });
            
            ZipFile zipFile = this.zipFile; 
            ZipEntry zipEntry = libraryEntry.zipEntry;
            
            Pattern pattern = RegexPatterns.defaultPattern;
            byte[] buffer = new byte[4096];
            
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            try {
                // Opening the stream creates libraryFile or truncates it.
                FileOutputStream outputStream = new FileOutputStream(libraryFile);
                try {
                    int n;
                    // read returns -1 at the end of the entry, which ends the loop.
                    while ((n = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, n);
                    }
                } catch (Throwable throwable) {
                    // Closes the output before rethrowing; a close failure is attached as
                    // suppressed instead of replacing the copy error.
                    try {
                        outputStream.close();
                    } catch (Throwable closeException) {
                        SuppressionHelper.strategy.addSuppressed(throwable, closeException);
                    }
                    throw throwable;
                }
                // On success the output closes before the input.
                outputStream.close();
            } catch (Throwable streamException) {
                // This handler also sees errors rethrown by the inner block, so the input is
                // closed on every failure path.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeException) {
                        SuppressionHelper.strategy.addSuppressed(streamException, closeException);
                    }
                }
                throw streamException;
            }
            inputStream.close();
            return;
        }
    }

    public NativeLibExtractor(Set extractedFiles, SplitFileInfo splitInfo, ZipFile zipFile) {
        this.extractedFiles = extractedFiles;
        this.splitInfo = splitInfo;
        this.zipFile = zipFile;
    }
}
