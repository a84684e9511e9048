/*
 * Parses a fixed 12-byte header from the input into a type int and a size long.
 */
package unnamed;

import java.io.IOException;

public final class AtomHeader {

    public final int type;
    public final long size;

    public AtomHeader(int type, long size) {
        this.type = type;
        this.size = size;
    }

    public static AtomHeader read(BufferedExtractorInput input, AtomData data) throws IOException, InterruptedException {
        input.readFully(data.bytes, 0, 12, false);
        // Resets the read position so type and size are parsed from the start of the 12 bytes just
        // filled, not from an earlier offset.
        data.setOffset(0);
        int type = data.readInt();
        long size = data.readLong();
        return new AtomHeader(type, size);
    }


}
