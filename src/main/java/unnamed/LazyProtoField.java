/*
 * Keeps a protobuf message and its serialized ByteString side by side, each filled in on first use
 * under the instance lock. getBytes() serializes the value when one is present. getValue(default)
 * adopts the given default when no value is set. equals() relies on both to compare fields that
 * hold bytes, a value, or one of each.
 */
package unnamed;

import com.google.protobuf.ByteString;

/** Holds a proto message and its serialized bytes, both filled in lazily. */
public class LazyProtoField {
    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    public volatile ByteString bytes;
    public volatile MessageLite value;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LazyProtoField)) {
            return false;
        }

        LazyProtoField other = (LazyProtoField) obj;

        MessageLiteOrBuilder value = this.value;
        MessageLiteOrBuilder otherValue = other.value;

        if (value == null && otherValue == null) {
            return getBytes().equals(other.getBytes());
        } else if (value != null && otherValue != null) {
            return value.equals(otherValue);
        } else if (value != null) {
            // In the mixed case, the side with no value adopts the other's default instance, so
            // equals can change the other object. That side then compares as a default message.
            return value.equals(other.getValue(value.getDefaultInstanceForType()));
        } else {
            return getValue(otherValue.getDefaultInstanceForType()).equals(otherValue);
        }
    }

    @Override
    public int hashCode() {
        // Constant, so instances that compare equal always hash alike.
        return 1;
    }

    public ByteString getBytes() {
        if (bytes != null) {
            return bytes;
        }

        // The second check under the lock stops two threads from both serializing. volatile makes
        // the stored reference visible to the unlocked read above.
        synchronized (this) {
            if (bytes != null) {
                return bytes;
            }

            if (value == null) {
                bytes = ByteString.EMPTY;
            } else {
                bytes = this.value.toByteString();
            }
            return bytes;
        }
    }

    public MessageLite getValue(MessageLite defaultInstanceForType) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = defaultInstanceForType;
                    bytes = ByteString.EMPTY;
                }
            }
        }
        return value;
    }
}
