/*
 * Holds a message's default instance, its info string and its objects array. It decodes a flags
 * value from the start of the string once, in the constructor. isMessageSet reads bit 2 of those
 * flags and getSyntax reads bit 1.
 */
package unnamed;

import com.google.protobuf.ProtoSyntax;

public final class RawMessageInfo implements MessageInfo {

    public final FieldInfo defaultInstance;

    public final String info;

    public final Object[] objects;

    public final int flags;

    public RawMessageInfo(FieldInfo defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;

        // Flags are stored in 13-bit chunks; chars >= 0xD800 mean more chunks follow.
        char c = info.charAt(0);
        // A first char below 0xD800 is the whole value. Otherwise each char adds 13 bits until a
        // char below 0xD800 ends the run. For example, 0xD801 followed by 0x0002 gives 1 | (2 <<
        // 13) = 16385. An empty string throws from charAt.
        if (c < 0xD800) {
            flags = c;
        } else {
            int mask = c & 0x1FFF;
            int result = mask;
            int shift = 13;
            int index = 1;
            while ((c = info.charAt(index++)) >= 0xD800) {
                result |= (c & 0x1FFF) << shift;
                shift += 13;
            }
            flags = result | (c << shift);
        }
    }

    @Override
    public boolean isMessageSet() {
        return (flags & 2) == 2;
    }

    @Override
    public ProtoSyntax getSyntax() {
        return (flags & 1) == 1
            ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
    }

    @Override
    public FieldInfo getDefaultInstance() {
        return defaultInstance;
    }

}
