/*
 * Creates a new mutable protobuf-lite message from a default instance.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageInstanceFactory implements ObjectFactory {
    @Override
    public Object newInstance(Object defaultInstance) {
        // The argument must be a GeneratedMessageLite; NEW_MUTABLE_INSTANCE asks the message for a
        // fresh mutable object of its own type.
        return ((GeneratedMessageLite) defaultInstance).dynamicMethod(GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }
}
