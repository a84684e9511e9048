/*
 * Queued task that marks a downloaded pack as complete and removes that pack version's directory
 * from disk.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CompletePackTask implements PackOperation {
    public final ClockSource packStore;
    public final String packName;
    public final int version;
    public final long timestamp;

    @Override
    public final Object call() {
        ClockSource packStore = this.packStore;
        String packName = this.packName;
        int version = this.version;
        long timestamp = this.timestamp;
        Objects.requireNonNull(packStore);
        List list = Arrays.asList(new String[]{packName});
        // The query runs under the store's lock and returns a map keyed by pack name. Only the one
        // requested name is looked up in it.
        IndexedRange range = (IndexedRange) ((Map) packStore.runLocked(new PackStateQuery(packStore, list))).get(packName);
        // A missing pack, or one already in a final status, is only logged at level 6. The
        // directory cleanup below still runs.
        if (range == null || ByteReader.isFinal(range.source.status)) {
            ClockSource.LOG.log(6, String.format("Could not find pack %s while trying to complete it", packName), new Object[0]);
        }
        AppInfoProvider infoProvider = packStore.infoProvider;
        // The directory is chosen by name, version and timestamp, so other versions of the same
        // pack are left in place.
        if (infoProvider.getPackDir(packName, version, timestamp).exists()) {
            AppInfoProvider.delete(infoProvider.getPackDir(packName, version, timestamp));
        }
        if (range != null) {
            // Status 4 is written only when the pack was found. The method always returns null.
            range.source.status = 4;
        }
        return null;
    }

    public CompletePackTask(ClockSource packStore, String packName, int version, long timestamp) {
        this.packStore = packStore;
        this.packName = packName;
        this.version = version;
        this.timestamp = timestamp;
    }
}
