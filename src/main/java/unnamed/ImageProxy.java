/*
 * A camera frame seen as a Bitmap plus raw planes and a rotation, which the analyzer reads before
 * calling close.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * One camera frame handed to a frame analyzer: the picture, its planes (plane 0 is luminance, one
 * byte a pixel) and how far it is turned. The analyzer closes it when done, and the camera gives
 * the next frame only after that.
 */
public interface ImageProxy {
    Bitmap getImage();

    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    void close();

    interface PlaneProxy {
        /**
         * Relative reads move the buffer's position.
         */
        ByteBuffer getBuffer();
    }

    interface ImageInfo {
        /** Clockwise turn that makes the frame upright: 0, 90, 180 or 270. */
        int getRotationDegrees();
    }
}
