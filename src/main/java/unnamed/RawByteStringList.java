/*
 * Raw List extension offering unconverted element access, ByteString appends, and unmodifiable or
 * immutable views.
 */
package unnamed;

import com.google.protobuf.ByteString;

import java.util.List;

public interface RawByteStringList extends List {
    List<?> getUnmodifiableView();

    Object getRaw(int i);

    void addByteString(ByteString byteString);

    RawByteStringList makeImmutable();
}
