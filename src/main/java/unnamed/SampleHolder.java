/*
 * Holds one mutable long timestamp with no behavior attached.
 */
package unnamed;

public final class SampleHolder {

    public long timestamp;

}
