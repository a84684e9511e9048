package unnamed;

import java.util.Comparator;

/**
 * Orders int arrays by their first element.
 */
public class IntArrayFirstComparator implements Comparator<int[]> {
    /**
     * The SortContext argument is not used.
     */
    public IntArrayFirstComparator(SortContext sortContext) {}


    @Override
    public int compare(int[] int0, int[] int1) {
        // Both arrays must be non-null with at least one element.
        return int0[0] - int1[0];
    }
}
