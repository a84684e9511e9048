/*
 * Decodes a GIF held in a ByteBuffer into an animated GifDrawable resource. canDecode asks the
 * header parsers for the image type and accepts only GIF, and only when animation is not disabled.
 * decode borrows a header buffer from a pool shared by all instances, points it at a read-only
 * little-endian view of the data, and hands it to decodeGif. decodeGif parses the header, picks a
 * bitmap config and a power-of-two sample size, builds a GifDecoder and decodes the first frame.
 * The header buffer goes back to the pool in a finally block, so it is reused whether decoding
 * succeeds, returns null or throws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

public class ByteBufferGifDecoder implements ResourceDecoder {
    /**
     * Static defaults shared by every instance, so all decoders draw from one BufferPool.
     */
    public static final GifDecoderFactory defaultFactory = new GifDecoderFactory();
    public static final BufferPool defaultPool = new BufferPool();
    public final Context context;
    public final GifDecoderFactory factory;
    public final GifDecoderProvider decoderProvider;
    public final List<ImageHeaderParser> parsers;
    public final BufferPool pool;

    /**
     * Recycles GifHeaderBuffer objects. decode polls and resets them under this pool's lock, and
     * release returns them.
     */
    public static class BufferPool {
        public final Queue<GifHeaderBuffer> queue;

        public BufferPool() {
            char[] cArr = DecoderConstants.CHARS;
            this.queue = new ArrayDeque<>(0);
        }

        public synchronized void release(GifHeaderBuffer gifHeaderBuffer) {
            // Dropping buffer and header keeps a pooled object from holding on to the data or its
            // parsed header.
            gifHeaderBuffer.buffer = null;
            gifHeaderBuffer.header = null;
            this.queue.offer(gifHeaderBuffer);
        }
    }

    public static class GifDecoderFactory {
    }

    public ByteBufferGifDecoder(Context context2, List<ImageHeaderParser> list, BitmapPool bitmapPool, ArrayPool arrayPool) {
        BufferPool bufferPool = defaultPool;
        GifDecoderFactory gifDecoderFactory = defaultFactory;
        this.context = context2.getApplicationContext();
        this.parsers = list;
        this.factory = gifDecoderFactory;
        this.decoderProvider = new GifDecoderProvider(bitmapPool, arrayPool);
        this.pool = bufferPool;
    }

    @Override
    public boolean canDecode(Object obj, LoadOptions loadOptions) throws IOException {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        if (loadOptions.get(DecodeOptions.DISABLE_ANIMATION).booleanValue()) {
            return false;
        }
        List<ImageHeaderParser> list = this.parsers;
        ImageHeaderParser.ImageType imageType = ImageHeaderParser.ImageType.UNKNOWN;
        // Parsers are asked in order and the first non-UNKNOWN answer wins. A null buffer or no
        // match stays UNKNOWN and gives false.
        if (byteBuffer != null) {
            int size = list.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                imageType = list.get(i).getType(byteBuffer);
                if (imageType != ImageHeaderParser.ImageType.UNKNOWN) {
                    break;
                }
                i++;
            }
        }
        if (imageType == ImageHeaderParser.ImageType.GIF) {
            return true;
        }
        return false;
    }

    public final GifResource decodeGif(ByteBuffer byteBuffer, int i, int i2, GifHeaderBuffer gifHeaderBuffer, LoadOptions loadOptions) {
        Bitmap.Config config;
        int i3 = GifTrace.TRACE_START;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        try {
            TextLayoutState parseHeader = gifHeaderBuffer.parseHeader();
            // Only a header with a positive index and a zero count is decoded; anything else
            // returns null.
            if (parseHeader.index > 0 && parseHeader.count == 0) {
                if (loadOptions.get(DecodeOptions.DECODE_FORMAT) == DecodeFormat.PREFER_RGB_565) {
                    config = Bitmap.Config.RGB_565;
                } else {
                    config = Bitmap.Config.ARGB_8888;
                }
                // Sample size example: right=400 and i2=100 give 4, and left=300 and i=100 give 3.
                // The min of 3 is rounded down by highestOneBit to 2, and a min of 0 becomes 1.
                int min = Math.min(parseHeader.right / i2, parseHeader.left / i);
                int max = Math.max(1, min == 0 ? 0 : Integer.highestOneBit(min));
                GifDecoderFactory gifDecoderFactory = this.factory;
                GifDecoderProvider gifDecoderProvider = this.decoderProvider;
                Objects.requireNonNull(gifDecoderFactory);
                GifDecoder gifDecoder = new GifDecoder(gifDecoderProvider, parseHeader, byteBuffer, max);
                gifDecoder.setConfig(config);
                // Advances currentFrame by one, modulo header.index, before the first
                // decodeNextFrame. The index is positive here, so the modulo is defined.
                gifDecoder.currentFrame = (gifDecoder.currentFrame + 1) % gifDecoder.header.index;
                Bitmap decodeNextFrame = gifDecoder.decodeNextFrame();
                if (decodeNextFrame == null) {
                    return null;
                }
                FrameTransformation frameTransformation = (FrameTransformation) FrameTransformation.INSTANCE;
                return new GifResource(new GifDrawable(this.context, gifDecoder, frameTransformation, i, i2, decodeNextFrame));
            }
            return null;
        } finally {
            // Level 2 is Log.VERBOSE. Timing is formatted only when that tag is loggable, and it
            // runs after every return path.
            if (Log.isLoggable("BufferGifDecoder", 2)) {
                GifTrace.format(elapsedRealtimeNanos);
            }
        }
    }

    @Override
    public Resource decode(Object obj, int i, int i2, LoadOptions loadOptions) throws IOException {
        GifHeaderBuffer gifHeaderBuffer;
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        BufferPool bufferPool = this.pool;
        synchronized (bufferPool) {
            gifHeaderBuffer = bufferPool.queue.poll();
            if (gifHeaderBuffer == null) {
                gifHeaderBuffer = new GifHeaderBuffer();
            }
            // release clears only buffer and header, so block and blockSize of a reused object can
            // still hold old values and are reset here. The data view starts at position 0 in
            // little-endian order, which is how GIF stores its integers.
            gifHeaderBuffer.buffer = null;
            Arrays.fill(gifHeaderBuffer.block, (byte) 0);
            gifHeaderBuffer.header = new TextLayoutState();
            gifHeaderBuffer.blockSize = 0;
            gifHeaderBuffer.buffer = byteBuffer.asReadOnlyBuffer();
            ((Buffer) gifHeaderBuffer.buffer).position(0);
            gifHeaderBuffer.buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        try {
            return decodeGif(byteBuffer, i, i2, gifHeaderBuffer, loadOptions);
        } finally {
            this.pool.release(gifHeaderBuffer);
        }
    }
}
