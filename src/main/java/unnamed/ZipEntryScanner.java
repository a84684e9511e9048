/*
 * Adapts RegexPatterns to ZipEntryVisitor. scan ignores the ZipFile and passes the stored
 * directory and the given split set to scanFiles, along with a FileWriteCallback wrapping this
 * object, through which entries and cancelled stay reachable. Any IOException from scanFiles
 * propagates.
 */
package unnamed;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

public final class ZipEntryScanner
        implements ZipEntryVisitor {

    public final RegexPatterns scanner;

    public final SplitFileInfo directory;
    public final Set entries;
    public final AtomicBoolean cancelled;

    public ZipEntryScanner(final RegexPatterns scanner, final SplitFileInfo directory, final Set entries, AtomicBoolean cancelled) {
        this.scanner = scanner;
        this.directory = directory;
        this.entries = entries;
        this.cancelled = cancelled;
    }

    @Override
    public final void scan(final ZipFile zipFile, final Set<NativeLibraryEntry> split) throws IOException {
        this.scanner.scanFiles(this.directory, split, new FileWriteCallback(this));
    }

}
