/*
 * Turns a bitmap resource into a byte-array resource by compressing it as JPEG at quality 100 into
 * an in-memory stream.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapJpegEncoder implements ResourceTranscoder<Bitmap, byte[]> {

  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapJpegEncoder() {
    format = Bitmap.CompressFormat.JPEG;
    quality = 100;
  }

  @Override
  public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, LoadOptions options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();
    bitmap.compress(format, quality, os);
    // The source resource is recycled once its bitmap is compressed, so callers must not use
    // toTranscode after transcode returns.
    toTranscode.recycle();

    byte[] jpegBytes = os.toByteArray();
    return new BytesResource(jpegBytes);
  }

}
