/*
 * Caches change notifications for item holders, each entry carrying start, count and end
 * positions. The static dispatcher turns each level code into one ItemHolder.Ops callback. Entries
 * are taken from and returned to a shared pool, so repeated notifications reuse objects.
 */
package unnamed;

public class ItemStateCache extends CacheBase<ItemHolder.Ops, ItemHolder, ItemStateCache.StateEntry> {

    public static final CacheBase.NotifierCallback<ItemHolder.Ops, ItemHolder, StateEntry>
            dispatcher = new CacheBase.NotifierCallback<ItemHolder.Ops, ItemHolder, StateEntry>() {
        @Override
        public void dispatch(ItemHolder.Ops ops, ItemHolder holder, int level, StateEntry s) {
            // Levels 1, 2 and 4 pass start and end, and level 3 also passes count. Any other level
            // clears the holder without reading the entry.
            switch (level) {
                case 1:
                    ops.onPrepare(holder, s.start, s.end);
                    break;
                case 2:
                    ops.onUpdate(holder, s.start, s.end);
                    break;
                case 3:
                    ops.onInsert(holder, s.start, s.count, s.end);
                    break;
                case 4:
                    ops.onRemove(holder, s.start, s.end);
                    break;
                default:
                    ops.onClear(holder);
                    break;
            }
        }
    };

    public static final ObjectPool<StateEntry> pool = new ObjectPool<>(10);

    public ItemStateCache() {
        super(dispatcher);
    }

    public static class StateEntry {
        public int start, count, end;
    }

    public static StateEntry obtain(int start, int count, int end) {
        // All three fields are overwritten on each reuse, so a pooled entry never carries earlier
        // positions.
        final StateEntry entry = pool.acquire();
        final StateEntry entry2 = entry != null ? entry : new StateEntry();
        entry2.start = start;
        entry2.count = count;
        entry2.end = end;
        return entry2;
    }

    @Override
    public synchronized void recycle(ItemHolder cookie, int type, StateEntry s) {
        // The entry goes back to the pool only after the base class is done with it, and callers
        // must not touch it afterwards.
        super.recycle(cookie, type, s);
        if (s != null) {
            pool.release(s);
        }
    }
}
