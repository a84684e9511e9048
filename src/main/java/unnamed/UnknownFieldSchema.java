/*
 * Reads and stores protobuf unknown fields. Subclasses supply a builder type B and a built type T,
 * and mergeFrom reads one field from a CodedReader into a builder according to its wire type.
 * Groups recurse: a nested builder is filled field by field until the matching end-group tag, then
 * built and added as a single group field. The other abstract members size, write, merge and
 * attach the stored fields to messages.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Writer;

import java.io.IOException;

public abstract class UnknownFieldSchema<T, B> {

    public abstract void addFixed32(final B obj, final int n, final int n2);

    public abstract void addFixed64(final B obj, final int n, final long n2);

    public abstract void addGroup(final B b, final int n, final T t);

    public abstract void addLengthDelimited(final B obj, final int n, final ByteString byteString);

    public abstract void addVarint64(final B b, final int n, final long n2);

    public abstract T buildMessage(final B b);

    public abstract T mergeMessages(final T t, final T t2);

    /**
     * Expects the reader to be positioned on a tag already. Returns false only for an end-group
     * tag (wire type 4), which tells an enclosing group loop to stop. Wire types 6 and 7 throw.
     */
    public final boolean mergeFrom(final B obj, final CodedReader codedReader) throws IOException {
        final int tag = codedReader.getTag();
        // The upper bits hold the field number and the low three bits the wire type. For example,
        // tag 26 gives field 3 with wire type 2, a length-delimited field.
        final int n = tag >>> 3;
        switch (tag & 0x7) {
            default: {
                throw InvalidProtocolBufferException.ด();
            }
            case 5: {
                this.addFixed32(obj, n, codedReader.readFixed32());
                return true;
            }
            case 4: {
                return false;
            }
            case 3: {
                final B group = this.newBuilder();
                // The tag that must close this group; for field 3 it is 3<<3|4 = 28.
                final int n2 = n << 3 | 0x4;
                // Reads until input ends, signalled by nextTag returning Integer.MAX_VALUE, or
                // until a nested call returns false on an end-group tag.
                while (codedReader.nextTag() != Integer.MAX_VALUE && this.mergeFrom(group, codedReader)) {
                }
                // If input ended, or a different group's end tag appeared, the current tag is not
                // n2 and the group is rejected.
                if (n2 != codedReader.getTag()) {
                    throw InvalidProtocolBufferException.ว();
                }
                this.addGroup(obj, n, this.buildMessage(group));
                return true;
            }
            case 2: {
                this.addLengthDelimited(obj, n, codedReader.readBytes());
                return true;
            }
            case 1: {
                this.addFixed64(obj, n, codedReader.readFixed64());
                return true;
            }
            case 0: {
                // Varints are read as 64-bit values, so every varint field fits whatever its
                // declared type.
                this.addVarint64(obj, n, codedReader.readInt64());
                return true;
            }
        }
    }

    public abstract void makeImmutable(final Object obj);

    public abstract B newBuilder();

    public abstract B builderFromMessage(final Object obj);

    public abstract int sizeOf(final T t);

    public abstract int getSerializedSizeOf(final T t);

    public abstract boolean shouldDiscard(final CodedReader codedReader);

    public abstract void writeFields(final T t, final Writer writer) throws IOException;

    public abstract void writeTo(final T t, final Writer writer) throws IOException;

    public abstract void setBuilder(final Object obj, final B b);

    public abstract void setMessage(final Object obj, final T t);

    public abstract T messageFromObject(Object o);
}
