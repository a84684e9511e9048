/*
 * A mutable holder for edge positions, width, height and three padding values, with no behavior.
 */
package unnamed;

public final class Metrics2 {

    public int bottom;
    public int height;
    public int left;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int right;
    public int top;
    public int width;
}
