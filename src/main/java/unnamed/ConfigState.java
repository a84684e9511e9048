/*
 * Plain data holder of integer, boolean and int-array settings as public fields, with no methods
 * or checks.
 */
package unnamed;

public class ConfigState {
    public int columnCount;
    public boolean enabledFlag;
    public int minHeight;
    public int minWidth;
    public int rowCount;
    public int[] dimensions;
    public int stateCode;
    public int style;
    public boolean visibleFlag;
    public int mode;
    public int fontFamily;
}
