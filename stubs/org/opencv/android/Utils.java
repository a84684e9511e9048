// Stand-in for OpenCV for Android's Utils (org.opencv.android), which no JVM build of OpenCV
// holds. The two members the app calls, under the names it calls them by: ว copies a Bitmap into a
// Mat (bitmapToMat: 4 channels RGBA, 8 bits each) and ฮ copies a Mat into a Bitmap of its size
// (matToBitmap: 1 channel grey, 3 channels RGB or 4 channels RGBA, 8 bits each).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    public static void ว(Bitmap bitmap, Mat mat) {
        if (bitmap == null || mat == null) {
            throw new IllegalArgumentException("bitmap and mat must not be null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives colours without premultiplied alpha, so translucent pixels differ from
        // OpenCV's bitmapToMat, which copies the bitmap's premultiplied bytes as they are.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            data[i * 4] = (byte) (color >> 16);
            data[i * 4 + 1] = (byte) (color >> 8);
            data[i * 4 + 2] = (byte) color;
            data[i * 4 + 3] = (byte) (color >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    public static void ฮ(Mat mat, Bitmap bitmap) {
        if (mat == null || bitmap == null) {
            throw new IllegalArgumentException("mat and bitmap must not be null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int type = mat.type();
        if (mat.rows() != height || mat.cols() != width) {
            throw new IllegalArgumentException("Mat and Bitmap sizes differ");
        }
        int channels;
        if (type == CvType.CV_8UC1) {
            channels = 1;
        } else if (type == CvType.CV_8UC3) {
            channels = 3;
        } else if (type == CvType.CV_8UC4) {
            channels = 4;
        } else {
            throw new IllegalArgumentException("Mat type must be CV_8UC1, CV_8UC3 or CV_8UC4");
        }
        byte[] data = new byte[width * height * channels];
        Mat source = mat.isContinuous() ? mat : mat.clone();
        source.get(0, 0, data);
        if (source != mat) {
            source.release();
        }
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int r, g, b, a = 255;
            if (channels == 1) {
                r = g = b = data[i] & 0xff;
            } else {
                r = data[i * channels] & 0xff;
                g = data[i * channels + 1] & 0xff;
                b = data[i * channels + 2] & 0xff;
                if (channels == 4) {
                    a = data[i * 4 + 3] & 0xff;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        // setPixels takes these as unpremultiplied colours, while OpenCV's matToBitmap by default
        // writes the Mat's bytes straight into the bitmap.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
