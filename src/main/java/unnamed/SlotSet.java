/*
 * Holds parallel per-slot arrays of ad units and track references plus a tag, where size is the
 * ad-unit count. sameAt compares one index across two sets with MathUtils.isEqual and returns
 * false when the other set is null.
 */
package unnamed;

public final class SlotSet {
    public final IntHolder[] adUnits;
    public final SelectionArray unitIndex;
    public final Object tag;
    public final int size;

    public SlotSet(IntHolder[] adUnits, TrackRef[] tracks, Object obj) {
        this.adUnits = adUnits;
        this.unitIndex = new SelectionArray(tracks);
        this.tag = obj;
        this.size = adUnits.length;
    }

    public boolean sameAt(SlotSet other, int i) {
        if (other == null) {
            return false;
        }
        return MathUtils.isEqual(this.adUnits[i], other.adUnits[i]) && MathUtils.isEqual(this.unitIndex.tracks[i], other.unitIndex.tracks[i]);
    }

    public boolean hasAt(int i) {
        return this.adUnits[i] != null;
    }
}
