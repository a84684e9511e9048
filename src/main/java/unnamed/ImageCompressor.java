/*
 * Decodes an image, given as a content Uri or a file path, into JPEG bytes stored in data, all
 * inside the constructor. Each constructor reads only the bounds first to count pixels, sets a
 * sample size when the count exceeds 2048*1024*6, decodes for real, applies any nonzero rotation
 * returned by a Threads helper, then compresses at the configured quality and recycles the bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.mopub.volley.toolbox.Threads;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image compressor
 */
public class ImageCompressor {

    public static class CompressConfig {
        /**
         * The 1920 limits given here are discarded by the constructor, so DEFAULT amounts to JPEG
         * quality 100.
         */
        public static final CompressConfig DEFAULT = new CompressConfig(1920, 1920, 100);
        public int quality;

        // only the JPEG quality is kept, clamped to 0..100
        public CompressConfig(int maxWidth, int maxHeight, int quality) {
            if (quality < 0) quality = 0;
            if (quality > 100) quality = 100;
            this.quality = quality;
        }
    }

    /**
     * Stays null when decoding yields no bitmap, or in the Uri constructor when opening the stream
     * throws, so callers must check it before use.
     */
    public byte[] data;

    public ImageCompressor(Context context, Uri imageUri, CompressConfig config) {
        try {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the decode returns no pixels and only fills outWidth
            // and outHeight, which makes the pixel count cheap.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            long pixels = options.outWidth * options.outHeight;
            // downsample images above 12M pixels
            if (pixels > 2048 * 1024 * 6) {
                // Worked example: 6000 x 5000 is 30,000,000 pixels, divided by 12,582,912 gives 2,
                // which is even and kept; 4000 x 3500 gives 1, which is odd and becomes 2.
                long iSS = pixels / (2048 * 1024 * 6);
                options.inSampleSize = (int) (iSS % 2L != 0L ? iSS + 1L : iSS);
            }
            options.inJustDecodeBounds = false;
            // The stream is opened again because the bounds pass already consumed the first one.
            try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return;
            }
            int width1 = bitmap.getWidth();
            int height1 = bitmap.getHeight();

            Matrix matrix = new Matrix();
            int degree = Threads.บถ(context, imageUri);
            if (degree != 0) {
                // Rotation produces a new filtered bitmap through createBitmap, and that new
                // bitmap is the one compressed and recycled below.
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true
                );
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.quality, baos);
            data = baos.toByteArray();
            // Recycled only after toByteArray, once the JPEG bytes are held in the output array.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ImageCompressor(String imagePath, CompressConfig config) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two-pass decode as the Uri constructor, but straight from the path, so no stream is
        // reopened and no IOException is caught.
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        long pixels = options.outWidth * options.outHeight;
        // downsample images above 12M pixels
        if (pixels > 2048 * 1024 * 6) {
            long iSS = pixels / (2048 * 1024 * 6);
            options.inSampleSize = (int) (iSS % 2L != 0L ? iSS + 1L : iSS);
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imagePath, options);

        Matrix matrix = new Matrix();
        int degree = Threads.ภห(imagePath);
        if (degree != 0) {
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true
            );
        }

        // Returns with data left null when the decode failed or the bitmap was recycled.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, config.quality, baos);
        data = baos.toByteArray();
        bitmap.recycle();
    }
}
