/*
 * Keeps report sources keyed by string and iterates over the stored values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class EntryMap implements Iterable<ReportSource> {
    public final HashMap<String, ReportSource> entries = new HashMap<>();

    @Override
    public Iterator<ReportSource> iterator() {
        // HashMap values come back in no guaranteed order, and a key can map to one source only.
        return entries.values().iterator();
    }

}
