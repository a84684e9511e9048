/*
 * Finds the ActivityInfo orientation constant that matches how the default display is currently
 * rotated, for example to lock the screen as it now stands. It infers the device's natural
 * orientation by comparing the configuration's orientation with the display rotation. It then
 * picks the table row from that and the column from the rotation.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class RotationHelper {

    // Screen orientation for each display rotation; row 0 for devices whose natural
    // orientation is portrait, row 1 for devices whose natural orientation is landscape
    public static int[][] rotationTable = {{
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    }, {
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }};

    public static int getRotationCorrection(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        Configuration conf = ctx.getResources().getConfiguration();
        int orient = conf.orientation;

        int correctOrient;

        // Portrait at rotation 0 or 180 means a naturally portrait device (row 0). Portrait at 90
        // or 270 means a naturally landscape one (row 1).
        if (orient == Configuration.ORIENTATION_PORTRAIT) {
            correctOrient = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? 0 : 1;
        } else if (orient == Configuration.ORIENTATION_LANDSCAPE) {
            correctOrient = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? 0 : 1;
        } else {
            correctOrient = 0;
        }

        // Example: a naturally landscape device at ROTATION_90 shown in portrait picks row 1,
        // column 1, which is REVERSE_PORTRAIT.
        return rotationTable[correctOrient][rotation];
    }
}
