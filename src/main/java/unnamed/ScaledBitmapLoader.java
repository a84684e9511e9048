/*
 * Decodes an image from a file path or content Uri at a size reduced to fit a BitmapSize, then
 * rotates it when Threads reports a nonzero orientation for the source. Each constructor first
 * decodes bounds only, recording originalWidth and originalHeight. It then derives sampleSize with
 * calculateSampleSize and decodes the pixels with that sample size. scaleX and scaleY record the
 * final bitmap's size relative to the original bounds. The variants that take a decodeBitmap flag
 * can stop after the bounds pass, leaving bitmap null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.mopub.volley.toolbox.Threads;

import java.io.FileNotFoundException;

public class ScaledBitmapLoader {
    
    /**
     * Stays null when the pixel decode returns null, when decodeBitmap is false, or when the Uri
     * cannot be opened.
     */
    public Bitmap bitmap;
    /**
     * These 1280 defaults remain only when the Uri cannot be opened for the bounds pass; every
     * other path overwrites them with the decoded bounds.
     */
    public int originalHeight = 1280;
    public int originalWidth = 1280;
    /**
     * Remains 0 when no pixel decode is attempted.
     */
    public int sampleSize;
    /**
     * Both scales stay 1.0 whenever no bitmap is produced.
     */
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public ScaledBitmapLoader(String path, BitmapSize bitmapSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.originalWidth = options.outWidth;
        this.originalHeight = options.outHeight;
        this.sampleSize = calculateSampleSize(options, bitmapSize);
        // Copied before the second decode, because that decode can rewrite options.outWidth and
        // outHeight with the decoded size.
        int originalWidth2 = options.outWidth;
        int originalHeight2 = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = this.sampleSize;
        // A file that cannot be decoded yields null here; the bitmap then stays null.
        Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
        if (decodeFile == null) {
            return;
        }
        // A nonzero value is applied as a rotation in degrees through postRotate, and createBitmap
        // returns a new bitmap whose width and height are swapped for 90 or 270.
        int orientation = Threads.ภห(path);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate((float) orientation);
            int width = decodeFile.getWidth();
            int height = decodeFile.getHeight();
            decodeFile = Bitmap.createBitmap(decodeFile, 0, 0, width, height, matrix, true);
        }
        int width2 = decodeFile.getWidth();
        int height2 = decodeFile.getHeight();
        // Ratios use the rotated bitmap against the unrotated original: a 4000x3000 image decoded
        // to 2000x1500 and rotated 90 becomes 1500x2000, giving scaleX 1500/4000 = 0.375 and
        // scaleY 2000/3000 ≈ 0.667.
        this.scaleX = 
         ((float) decodeFile.getWidth() * 1.0f) / ((float) originalWidth2);
        this.scaleY = 
         ((float) decodeFile.getHeight() * 1.0f) / ((float) originalHeight2);
        this.bitmap = decodeFile;
    }

    /**
     * Returns 1 when the image fits both limits; otherwise it divides each side by the larger of
     * the two limits, rounds, and takes the larger result.
     */
    public final int calculateSampleSize(BitmapFactory.Options options, BitmapSize bitmapSize) {
        int sampleSize2 = 1;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int maxHeight = bitmapSize.maxHeight;
        int maxWidth = bitmapSize.maxWidth;
        if (outHeight > maxHeight || outWidth > maxWidth) {
            // Example with limits 1280x1280 and a 4000x3000 image: round(4000/1280 = 3.125) = 3
            // and round(3000/1280 ≈ 2.34) = 2, so the result is 3; an image only slightly too
            // large, such as 1400x900, rounds 1400/1280 ≈ 1.09 to 1.
            sampleSize2 = Math.max(Math.round(((float) outHeight) / ((float) Math.max(maxHeight, maxWidth))), Math.round(((float) outWidth) / ((float) Math.max(maxHeight, maxWidth))));
        }
        return sampleSize2;
    }

    /**
     * Same as the path constructor, except that a false decodeBitmap stops after recording the
     * original bounds, leaving bitmap null, sampleSize 0 and both scales 1.0.
     */
    public ScaledBitmapLoader(String path, BitmapSize bitmapSize, boolean decodeBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        this.originalWidth = options.outWidth;
        this.originalHeight = options.outHeight;
        if (decodeBitmap) {
            this.sampleSize = calculateSampleSize(options, bitmapSize);
            int originalWidth2 = options.outWidth;
            int originalHeight2 = options.outHeight;
            options.inJustDecodeBounds = false;
            options.inSampleSize = this.sampleSize;
            Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
            if (decodeFile == null) {
                return;
            }
            int orientation = Threads.ภห(path);
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) orientation);
                int width = decodeFile.getWidth();
                int height = decodeFile.getHeight();
                decodeFile = Bitmap.createBitmap(decodeFile, 0, 0, width, height, matrix, true);
            }
            int width2 = decodeFile.getWidth();
            int height2 = decodeFile.getHeight();
            this.scaleX = 
             ((float) decodeFile.getWidth() * 1.0f) / ((float) originalWidth2);
            this.scaleY = 
             ((float) decodeFile.getHeight() * 1.0f) / ((float) originalHeight2);
            this.bitmap = decodeFile;
        }
    }

    /**
     * Content Uri form: each decode opens its own stream from the ContentResolver, because the
     * bounds pass reads through the first stream.
     */
    public ScaledBitmapLoader(Context context, Uri sourceUri, BitmapSize bitmapSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(sourceUri), null, options);
            this.originalWidth = options.outWidth;
            this.originalHeight = options.outHeight;
            this.sampleSize = calculateSampleSize(options, bitmapSize);
            int originalWidth2 = options.outWidth;
            int originalHeight2 = options.outHeight;
            options.inJustDecodeBounds = false;
            options.inSampleSize = this.sampleSize;
            Bitmap sourceBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(sourceUri), null, options);
            if (sourceBitmap == null) {
                return;
            }
            int width2 = sourceBitmap.getWidth();
            int height2 = sourceBitmap.getHeight();
            // Orientation is looked up from the Uri and context, not a file path; a nonzero result
            // rotates the bitmap as in the path constructors.
            int orientation = Threads.บถ(context, sourceUri);
            if (orientation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) orientation);
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            }
            this.scaleX = ((float) sourceBitmap.getWidth() * 1.0f) / ((float) originalWidth2);
            this.scaleY = ((float) sourceBitmap.getHeight() * 1.0f) / ((float) originalHeight2);
            this.bitmap = sourceBitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uri form with a boxed flag that is unboxed directly; false stops after recording the bounds.
     */
    public ScaledBitmapLoader(Context context, Uri sourceUri, BitmapSize bitmapSize, Boolean decodeBitmap) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(context.getContentResolver().openInputStream(sourceUri), null, options);
            this.originalWidth = options.outWidth;
            this.originalHeight = options.outHeight;
            if (decodeBitmap.booleanValue()) {
                this.sampleSize = calculateSampleSize(options, bitmapSize);
                int originalWidth2 = options.outWidth;
                int originalHeight2 = options.outHeight;
                options.inJustDecodeBounds = false;
                options.inSampleSize = this.sampleSize;
                Bitmap sourceBitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(sourceUri), null, options);
                int width2 = sourceBitmap.getWidth();
                int height2 = sourceBitmap.getHeight();
                int orientation = Threads.บถ(context, sourceUri);
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate((float) orientation);
                    sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
                }
                this.scaleX = ((float) sourceBitmap.getWidth() * 1.0f) / ((float) originalWidth2);
                this.scaleY = ((float) sourceBitmap.getHeight() * 1.0f) / ((float) originalHeight2);
                this.bitmap = sourceBitmap;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper bounds on decoded size, passed to calculateSampleSize.
     */
    public static class BitmapSize {
        public static final BitmapSize LARGE_LOW_QUALITY = new BitmapSize(1280, 1280, 100);
        public static final BitmapSize LARGE_QUALITY = new BitmapSize(800, 800, 100);
        public static final BitmapSize MEDIUM_LOW_QUALITY = new BitmapSize(800, 800, 97);
        public static final BitmapSize MEDIUM_QUALITY = new BitmapSize(1280, 1280, 97);
        public static final BitmapSize THUMBNAIL = new BitmapSize(320, 320, 100);
        public int maxWidth;
        public int maxHeight;
        
        /**
         * Each limit is clamped to at most 1280, so a request for 2000x900 becomes 1280x900.
         */
        public BitmapSize(int maxWidth2, int maxHeight2, int compressQuality) {
            if (maxWidth2 >= 1280) {
                maxWidth2 = 1280;
            }
            this.maxWidth = maxWidth2;
            if (maxHeight2 >= 1280) {
                maxHeight2 = 1280;
            }
            this.maxHeight = maxHeight2;
        }
    }
}
