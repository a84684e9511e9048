/*
 * Immutable holder that pairs a start and an end position with the RangeSource they refer to.
 */
package unnamed;

public final class IndexedRange {

    public final int start;
    public final int end;
    public final RangeSource source;

    public IndexedRange(int pos, int limite, RangeSource source) {
        this.start = pos;
        this.end = limite;
        this.source = source;
    }
}
