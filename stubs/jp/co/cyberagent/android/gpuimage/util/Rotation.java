// Stand-in for GPUImage's Rotation (jp.co.cyberagent.android:gpuimage), beside the GPUImage
// stand-in: the picture's turn in quarter turns, in order.
package jp.co.cyberagent.android.gpuimage.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
