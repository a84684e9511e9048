/*
 * Tags each instance by the constructor that built it; kind is final and never changes.
 */
package unnamed;

/**
 * 输入源类型封装：无参构造时 kind 为 0，字节数组构造时为 1
 */
public final class InputSource {
    public final int kind;

    public InputSource() {
        this.kind = 0;
    }

    public InputSource(byte[] data) {
        this.kind = 1;
    }
}
