/*
 * Mutable pair of a float scale and an int index, both starting at zero.
 */
package unnamed;

public class ZoomState {
    public float scale;
    public int index;

    public ZoomState() {
    }
}
