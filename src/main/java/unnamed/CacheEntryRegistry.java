/*
 * Keeps a shared list of cache entries, each pairing a Cache with a session object of type i and
 * an integer priority, ordered by ascending priority. Writers go through add under the write lock;
 * the read lock is exposed beside it.
 */
package unnamed;

import anet.channel.i;
import anetwork.channel.cache.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CacheEntryRegistry {
    public static List<CacheEntry> entries = new ArrayList<>();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    public static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    public static class CacheEntry implements Comparable{

        public final Cache cache;
        public final i session;
        public final int priority;

        public CacheEntry(Cache cache, i session, int priority) {
            this.cache = cache;
            this.session = session;
            this.priority = priority;
        }

        @Override
        public int compareTo(Object o) {
            // Subtracting priorities gives ascending order; for example 3 against 7 returns -4, so
            // the entry with priority 3 sorts first.
            return this.priority - ((CacheEntry) o).priority;
        }
    }

    public static void add(Cache cache, i session, int priority) {
        writeLock.lock();
        try {
            CacheEntry entry = new CacheEntry(cache, session, priority);
            entries.add(entry);
            // Re-sorting after every append keeps the list ordered at all times, and because
            // Collections.sort is stable, entries with equal priority keep their insertion order.
            Collections.sort(entries);
        } finally {
            writeLock.unlock();
        }
    }

}
