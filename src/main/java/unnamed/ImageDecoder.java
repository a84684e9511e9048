/*
 * Declares a frame-by-frame image decoder: dimensions, frame and loop counts, current frame
 * bitmap, raw data, advancing and clearing.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface ImageDecoder {
    interface Observer2 {
    }

    void advance();

    int getWidth();

    int getHeight();

    Bitmap getNextFrame();

    ByteBuffer getData();

    void clear();

    int getFrameCount();

    int getLoopCount();
}
