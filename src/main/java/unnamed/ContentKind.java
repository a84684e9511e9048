package unnamed;

public final class ContentKind {

    // 0 when created without content, 1 when created from bytes
    public final int kind;

    /**
     * The bytes are not stored; only the kind is recorded.
     */
    public ContentKind(byte[] strContent) {
        kind = 1;
    }

    public ContentKind() {
        kind = 0;
    }
}
