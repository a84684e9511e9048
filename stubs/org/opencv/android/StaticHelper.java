// Stand-in for OpenCV's Android module class org.opencv.android.StaticHelper (not in the served
// OpenCV jar): it loads the OpenCV native library. On a JVM host the library of that name is not on
// java.library.path, so the served jar's own copy for this machine (x86-64 or ARMv8) is loaded.
package org.opencv.android;

import android.util.Log;

public class StaticHelper {
    private static final String TAG = "OpenCV/StaticHelper";

    /**
     * The ';'-separated list of libraries that the opencv_info library reports. That library is
     * only packaged with OpenCV's Android build; a host without it has nothing to list.
     */
    public static String getLibraryList() {
        return "";
    }

    /** Loads the named native library; true when it is loaded. */
    public static boolean ว(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            if (name == null || !name.startsWith("opencv_java")) {
                Log.d(TAG, "Cannot load library \"" + name + "\": " + e.getMessage());
                return false;
            }
        }
        try {
            // The served jar holds the OpenCV Java library for this OS and CPU.
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            Log.d(TAG, "Cannot load the OpenCV library: " + e);
            return false;
        }
    }
}
