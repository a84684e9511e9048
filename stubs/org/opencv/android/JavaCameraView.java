// Stand-in for OpenCV's Android module class org.opencv.android.JavaCameraView (not in the served
// OpenCV jar): the surface that OpenCV's camera preview draws on. Only the constructor the app's
// camera view calls; this host has no camera to open.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class JavaCameraView extends SurfaceView {
    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
