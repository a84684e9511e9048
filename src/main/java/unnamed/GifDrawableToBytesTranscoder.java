/*
 * Turns a GIF drawable into a byte-array resource holding the raw data from its decoder.
 */
package unnamed;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GifDrawableToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, LoadOptions options) {
        ByteBuffer buffer = resource.get().state.frameLoader.gifDecoder.getData().asReadOnlyBuffer();
        int bufferSize = ByteBufferHelper.bufferSize;
        ByteBufferHelper.BackingArray backingArray;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            backingArray = new ByteBufferHelper.BackingArray(array, arrayOffset, limit);
        } else {
            backingArray = null;
        }
        byte[] bytes;
        // The backing array is returned directly only when it is exactly the content. For example,
        // a 1000-byte array with offset 0 and limit 1000 qualifies, but limit 800 does not.
        if (backingArray != null && backingArray.offset == 0 && backingArray.limit == backingArray.data.length) {
            bytes = buffer.array();
        } else {
            // Copy the contents when the backing array cannot be used directly
            ByteBuffer copySource = buffer.asReadOnlyBuffer();
            bytes = new byte[copySource.limit()];
            ((Buffer) copySource).position(0);
            copySource.get(bytes);
        }
        return new ByteArrayResource(bytes);
    }
}
