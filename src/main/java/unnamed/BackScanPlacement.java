/*
 * Hands the tracked ad loader fixed backscan identifiers and the value 14.
 */
package unnamed;

public final class BackScanPlacement extends TrackedAdLoader {
    public static BackScanPlacement INSTANCE;

    public BackScanPlacement() {
        super("backscan", "adbackscan", 14, "ad7");
    }
}
