// Stand-in for GPUImage's native library (jp.co.cyberagent.android:gpuimage), built for Android
// only. adjustBitmap reads the surface drawn on this thread back into the bitmap: here the frame of
// the app's offscreen surface (unnamed.OffscreenContext) that is current on this thread.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import unnamed.OffscreenContext;

public class GPUImageNativeLibrary {
    public static void adjustBitmap(Bitmap bitmap) {
        OffscreenContext surface = OffscreenContext.current();
        if (surface != null && bitmap != null && !bitmap.isRecycled()) {
            surface.readFrame(bitmap);
        }
    }
}
