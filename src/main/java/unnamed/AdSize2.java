/*
 * Holds a mutable width and height with two shared presets; the constructor takes width first, so
 * BANNER is 320 wide and 50 high.
 */
package unnamed;

public class AdSize2 {
    public static final AdSize2 MEDIUM_RECTANGLE = new AdSize2(300, 250);
    public static final AdSize2 BANNER = new AdSize2(320, 50);
    public int height;
    public int width;

    public AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
