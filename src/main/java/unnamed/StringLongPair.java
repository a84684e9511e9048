/*
 * Mutable pair of a string and a boxed long, with value-based equality and hashing over both
 * fields.
 */
package unnamed;

public class StringLongPair {
    public String first;
    public Long second;

    public StringLongPair(String first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StringLongPair)) return false;

        StringLongPair that = (StringLongPair) o;

        // first is compared with equals and must be non-null here; second is compared null-safely.
        return first.equals(that.first) && (second != null ? second.equals(that.second) : that.second == null);
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result =  31 * result + (second != null ? second.hashCode(): 0);
        return result;
    }

    public StringLongPair(String first, boolean second) {
        // Booleans map to 1 or 0, so ("k", true) equals ("k", 1L).
        long value = second ? 1L : 0L;
        this.first = first;
        this.second = value;
    }
}
