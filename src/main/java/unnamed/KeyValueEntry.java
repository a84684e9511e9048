package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

public final class KeyValueEntry extends GeneratedMessageLite<KeyValueEntry, KeyValueEntry.Builder> implements KeyValueEntryOrBuilder {
    public static volatile MessageParser<KeyValueEntry> PARSER;
    public static final KeyValueEntry DEFAULT_INSTANCE;
    public int bitField0_;
    public String key_ = "";
    public ByteString value_ = ByteString.EMPTY;

    public static final class Builder extends GeneratedMessageLite.Builder<KeyValueEntry, Builder> implements KeyValueEntryOrBuilder {
        public Builder(AccessMarker marker) {
            super(KeyValueEntry.DEFAULT_INSTANCE);
        }
    }

    // Dispatches on the ordinal of the requested operation.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\b\u0000\u0002\n\u0001", new Object[]{"bitField0_", "key_", "value_"});
            case 3:
                return new KeyValueEntry();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            case 6: {
                MessageParser<KeyValueEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (KeyValueEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        KeyValueEntry defaultInstance = new KeyValueEntry();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(KeyValueEntry.class, defaultInstance);
    }

}
