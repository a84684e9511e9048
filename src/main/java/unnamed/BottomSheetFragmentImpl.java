/*
 * Reports a bottom sheet's height as pixels or a layout constant.
 */
package unnamed;

/** A bottom sheet that says how tall it is: pixels, or MATCH_PARENT / WRAP_CONTENT. */
public interface BottomSheetFragmentImpl {
    int getSheetHeight();
}
