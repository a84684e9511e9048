/*
 * Holds one image that starts as a Bitmap and may also carry a buffer with FrameMetadata, and
 * produces the other form lazily when asked. getBitmap and getBytes read a volatile field first
 * and lock the instance only while it is still null. They check again under the lock, so each
 * conversion runs once. The creation time comes from elapsedRealtime, which counts from boot and
 * ignores wall-clock changes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.zzsc;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ImageFrame {

    public volatile Frame frame;
    public volatile Bitmap bitmap;
    public volatile byte[] cachedBytes;
    public volatile ByteBuffer buffer;
    public volatile FrameMetadata metadata;
    public final long creationTimeMillis;

    static {
        zzsc.zzqp();
    }

    public ImageFrame(Bitmap bitmap) {
        creationTimeMillis = SystemClock.elapsedRealtime();

        this.bitmap = Preconditions.checkNotNull(bitmap);
    }

    /**
     * Rotation arrives as a code from 0 to 3 and becomes degrees, so 2 becomes 180; other codes
     * throw, and code 0 returns the same bitmap without copying.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        switch (rotation) {
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;
            default:
                throw new IllegalArgumentException(StringUtils3.appendInt(29, "Invalid rotation: ", rotation));
        }

        if (rotation == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // The final true requests filtering while the rotated copy is drawn.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public final Bitmap getBitmap() {
        if (bitmap != null) {
            return bitmap;
        }
        synchronized (this) {
            if (bitmap == null) {
                byte[] byteArray = getBytes(false);
                Bitmap decoded = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                // Decoded bytes are turned upright using the metadata's rotation when metadata
                // exists.
                bitmap = metadata != null ? rotateBitmap(decoded, metadata.rotation) : decoded;
            }
            return bitmap;
        }
    }

    public final byte[] getBytes(boolean uprightFrame) {
        if (cachedBytes != null) {
            return cachedBytes;
        }

        synchronized (this) {
            if (cachedBytes != null) {
                return cachedBytes;
            } else if (buffer != null && (!uprightFrame || metadata.rotation == 0)) {
                byte[] array = zzsc.zza(buffer);
                int format = metadata.format;
                // 17 is NV21, 842094169 is YV12
                if (format != 17) {
                    if (format != 842094169) {
                        throw new IllegalStateException("Must be one of: IMAGE_FORMAT_NV21, IMAGE_FORMAT_YV12");
                    }
                    // YV12 data passes through zzsc.zzf before the shared conversion, while NV21
                    // goes straight on.
                    array = zzsc.zzf(array);
                }
                byte[] converted = zzsc.zza(array, metadata.width, metadata.height);
                // Only unrotated results are cached, so a later upright request never reuses
                // sideways bytes.
                if (metadata.rotation == 0) {
                    cachedBytes = converted;
                }
                return converted;
            } else {
                cachedBytes = zzsc.zza(getBitmap());
                return cachedBytes;
            }
        }
    }
}
