// Stand-in for OpenCV's Android module class org.opencv.android.OpenCVLoader (not in the served
// OpenCV jar): initDebug loads the OpenCV library that the app ships, without the OpenCV Manager.
package org.opencv.android;

public class OpenCVLoader {
    private static volatile boolean initialized;

    /** Loads the OpenCV Java library once; true when it is usable. */
    public static synchronized boolean initDebug() {
        if (!initialized) {
            initialized = StaticHelper.ว("opencv_java3");
        }
        return initialized;
    }
}
