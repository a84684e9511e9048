package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This class encapsulates the information tracking for the ViewHolder changes in RecyclerView
 * animations. It keeps track of pre-layout and post-layout information for the
 * view and keeps the ViewHolders that were changed.
 */
public class ViewInfoStore {

    // flag bits stored in InfoRecord.flags
    static final int FLAG_DISAPPEARED = 1;
    /**
     * Each flag is a separate bit, so one record can carry pre, post and disappeared state at the
     * same time.
     */
    static final int FLAG_PRE = 1 << 2;
    static final int FLAG_POST = 1 << 3;

    /**
     * The pre and post layout information for ViewHolders. There is
     * only 1 InfoRecord per ViewHolder.
     */
    public final ArrayHolder<RecyclerView.ViewHolder, InfoRecord> infoMap = new ArrayHolder<>();
    /**
     * The set of ViewHolders that were changed.
     */
    public final SparseList<RecyclerView.ViewHolder> oldChangeHolders = new SparseList<>(10);

    /**
     * Adds the item information to the prelayout tracking
     *
     * @param holder ViewHolder
     * @param ihi    ItemHolderInfo
     */
    public void addPreInfo(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo ihi) {
        // Reuses an existing record so that post info and flags set earlier are kept; there is at
        // most one record per holder.
        InfoRecord record = infoMap.getOrDefault(holder, null);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holder, record);
        }
        record.preInfo = ihi;
        record.flags |= FLAG_PRE;
    }

    /**
     * Checks whether the given ViewHolder is flagged as disappearing
     *
     * @param viewHolder The ViewHolder to query
     * @return True if the ViewHolder carries the flag, false otherwise
     */
    public boolean isDisappearing(RecyclerView.ViewHolder viewHolder) {
        InfoRecord record = infoMap.getOrDefault(viewHolder, null);
        return (record != null && (record.flags & FLAG_DISAPPEARED) != 0);
    }

    /**
     * Removes a ViewHolder from the changed list and recycles its InfoRecord if exists.
     *
     * @param vh The view holder to be removed
     */
    public void removeViewHolder(RecyclerView.ViewHolder vh) {
        // Only the highest-index slot holding vh is cleared, then the loop stops. The slot is set
        // to DELETED and garbage is raised instead of shifting the arrays; an already deleted slot
        // is left alone.
        for (int i = oldChangeHolders.size() - 1; i >= 0; i--) {
            if (vh == oldChangeHolders.valueAt(i)) {
                Object[] values = oldChangeHolders.values;
                if (values[i] != SparseList.DELETED) {
                    values[i] = SparseList.DELETED;
                    oldChangeHolders.garbage = true;
                }
                break;
            }
        }

        // The record goes back to the pool only after it has left the map, so infoMap never holds
        // a pooled record.
        InfoRecord info = infoMap.remove(vh);
        if (info != null) {
            InfoRecord.recycle(info);
        }
    }

    /**
     * Sets FLAG_DISAPPEARED, which isDisappearing reports, and creates a record when the holder
     * has none.
     */
    public void markAppearedInPreLayout(RecyclerView.ViewHolder holderInfo) {
        InfoRecord record = infoMap.getOrDefault(holderInfo, null);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(holderInfo, record);
        }
        record.flags |= FLAG_DISAPPEARED;
    }

    /**
     * Does nothing when the holder has no record; pre and post info are kept either way.
     */
    public void clearAppearedInPreLayout(RecyclerView.ViewHolder holderInfo) {
        InfoRecord record = infoMap.getOrDefault(holderInfo, null);
        if (record != null) {
            record.flags &= ~FLAG_DISAPPEARED;
        }
    }

    /**
     * Returns the pre or post layout information for the given ViewHolder and clears its flag.
     */
    public final RecyclerView.ItemAnimator.ItemHolderInfo popFromLayoutStep(RecyclerView.ViewHolder vh, int flag) {
        // Returns null, without throwing, when the holder has no record or the requested bit is
        // not set.
        final int index = infoMap.indexOfKey(vh);
        if (index < 0) {
            return null;
        }
        final InfoRecord record = infoMap.valueAt(index);
        if (record != null && (record.flags & flag) != 0) {
            record.flags &= ~flag;
            final RecyclerView.ItemAnimator.ItemHolderInfo info;
            if (flag == FLAG_PRE) {
                info = record.preInfo;
            } else if (flag == FLAG_POST) {
                info = record.postInfo;
            } else {
                throw new IllegalArgumentException("Must provide flag PRE or POST");
            }
            // if not pre-post flag is left, clear.
            if ((record.flags & (FLAG_PRE | FLAG_POST)) == 0) {
                // The record is dropped once neither PRE nor POST remains, even if
                // FLAG_DISAPPEARED is still set. info was read above because recycle nulls both
                // fields.
                infoMap.removeAt(index);
                InfoRecord.recycle(record);
            }
            return info;
        }
        return null;
    }

    public void addPostInfo(RecyclerView.ViewHolder vh, RecyclerView.ItemAnimator.ItemHolderInfo ihi) {
        InfoRecord record = infoMap.getOrDefault(vh, null);
        if (record == null) {
            record = InfoRecord.obtain();
            infoMap.put(vh, record);
        }
        record.postInfo = ihi;
        record.flags |= FLAG_POST;
    }

    /**
     * Holds the flags and the pre and post layout information of a ViewHolder.
     */
    public static class InfoRecord {
        public static ObjectPool<InfoRecord> pool = new RecordPool<>(20);
        public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;
        public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
        /**
         * The process flags, which is a set of Flags
         */
        public int flags;

        public static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            // acquire yields null when the pool is empty, so a new record is built.
            return (record == null) ? new InfoRecord() : record;
        }

        public static void recycle(InfoRecord record) {
            // Cleared before release so a reused record starts with no flags and holds no
            // ItemHolderInfo references.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }
    }

    public interface ProcessCallback {
    }
}
