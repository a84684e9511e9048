/*
 * Decodes a byte array made of a 7-byte header (four magic bytes, version, type code, size) and
 * one typed value, returning the type code paired with the value, or null when the header is
 * short, has the wrong magic or has a version other than 1. Header holds the same layout and can
 * write it to a DataOutputStream. VersionedHeader reports its own version and can copy version,
 * type and size from a parsed Header. decode reads the header first, and only an accepted header
 * lets the switch read the payload.
 */
package unnamed;

import com.mopub.volley.toolbox.Threads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;

public final class BinaryValueDecoder {
    public static final BinaryValueDecoder INSTANCE = new BinaryValueDecoder();

    /**
     * A null parent leaves the Header defaults in place (type 1, size 7) with version 1, so this
     * header writes exactly the bytes that decode accepts.
     */
    public static final VersionedHeader DEFAULT_HEADER = new VersionedHeader(null);

    public BinaryValueDecoder(){}

    /** The header that values are written with. */
    public VersionedHeader getHeader() {
        return DEFAULT_HEADER;
    }

    /**
     * Example: bytes 102,116,255,255,1,2,7 followed by four int bytes give Pair(2, thatInt). An
     * unknown type code such as 9 still gives a non-null Pair(9, null), while a rejected header
     * gives null itself.
     */
    public final Pair<Integer, Object> decode(byte[] bytes) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            Pair<Integer, Object> result;

            try {
                DataInputStream dis = new DataInputStream(bais);
                Header header = new Header();
                Header loaded;
                // Header layout: 4 magic bytes, version, value type, size
                if (dis.available() >= 7) {
                    dis.read(header.magic, 0, 4);
                    header.version = dis.readByte();
                    header.type = dis.readByte();
                    header.size = dis.readByte();
                    byte[] magic = header.magic;
                    // The 255 bytes are compared through a byte cast, which is -1, matching what
                    // readByte returns for them.
                    boolean isMagic = magic[0] == (byte) 102 && magic[1] == (byte) 116 && magic[2] == (byte) 255 && magic[3] == (byte) 255;
                    if (isMagic && header.version == 1) {
                        loaded = new VersionedHeader(header);
                    } else {
                        loaded = null;
                    }
                } else {
                    loaded = null;
                }

                if (loaded == null) {
                    result = null;
                } else {
                    dis.mark(loaded.size);
                    Object data;
                    // A payload shorter than its type needs makes the read throw EOFException,
                    // which leaves decode through the catch blocks below.
                    switch(loaded.type) {
                        case 1:
                            data = dis.readBoolean();
                            break;
                        case 2:
                            data = dis.readInt();
                            break;
                        case 3:
                            data = dis.readLong();
                            break;
                        case 4:
                            data = dis.readFloat();
                            break;
                        case 5:
                            data = dis.readUTF();
                            break;
                        case 6:
                            // String list, prefixed by its element count
                            IntSpan range = IntSpans.until(0, dis.readInt());
                            ArrayList list = new ArrayList<>(Threads.ฑห(range, 10));
                            Iterator iterator = range.iterator();

                            // The index from nextInt is thrown away; the call only advances the
                            // iterator, so exactly one UTF string is read for each counted
                            // element.
                            while(((SteppedIntIterator) iterator).hasNext) {
                                ((PrimitiveIntIterator) iterator).nextInt();
                                list.add(dis.readUTF());
                            }

                            data = ListUtils.toSet(list);
                            break;
                        default:
                            data = null;
                    }

                    result = new Pair<>(loaded.type, data);
                }
            } catch (Throwable e) {
                Threads.ยถ(bais, e);
                throw e;
            }

            Threads.ยถ(bais, null);
            return result;
        } catch (Throwable undeclared) {
            // Rethrows checked exceptions such as IOException unchanged without a throws clause on
            // decode.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Because of erasure the cast to T is never checked, so any Throwable is thrown as it is; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...), and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The field defaults match the magic that decode checks, but version starts at 0.
     */
    public static class Header {
        public int version;
        public byte[] magic = new byte[]{(byte) 102, (byte) 116, (byte) 255, (byte) 255};
        public int type = 1;
        public int size = 7;

        public int getVersion() {
            return this.version;
        }

        /**
         * Writes 7 bytes; the type argument is written in place of the type field, writeByte keeps
         * only the low 8 bits, and the version comes from getVersion, which VersionedHeader
         * overrides.
         */
        public void write(int type, DataOutputStream dos) throws IOException {
            dos.write(this.magic, 0, this.magic.length);
            dos.writeByte(this.getVersion());
            dos.writeByte(type);
            dos.writeByte(this.size);
        }

        public void writeHeader(int type, DataOutputStream dos) throws IOException {
            write(type, dos);
        }
    }

    public static final class VersionedHeader extends Header {
        public final Header parent;
        public int headerVersion;

        /**
         * headerVersion starts at 1 and is replaced only when a parent is given; the inherited
         * version field is never set here, so getVersion is the value that is written.
         */
        public VersionedHeader(Header parent) {
            this.parent = parent;
            this.headerVersion = 1;
            if (parent != null) {
                this.setHeaderVersion(parent.getVersion());
                this.type = parent.type;
                this.size = parent.size;
            }

        }

        @Override
        public int getVersion() {
            return this.headerVersion;
        }

        public void setHeaderVersion(int headerVersion) {
            this.headerVersion = headerVersion;
        }
    }
}
