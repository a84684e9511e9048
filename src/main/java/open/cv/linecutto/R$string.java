/*
 * Holds the resource ID of the app_name string as a single constant.
 */
package open.cv.linecutto;

public final class R$string {
    public static final int app_name = 2131820590;
}
