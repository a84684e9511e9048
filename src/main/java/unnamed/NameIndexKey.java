/*
 * Immutable name-and-index pair used as a value key. Two keys are equal when both fields match,
 * and the hash mixes both. name must not be null, since equals and hashCode dereference it.
 */
package unnamed;

public class NameIndexKey {
    public final String name;
    public final int index;

    public NameIndexKey(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NameIndexKey)) {
            return false;
        }
        NameIndexKey that = (NameIndexKey) o;
        if (this.index != that.index) {
            return false;
        }
        return this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return (this.name.hashCode() * 31) + this.index;
    }
}
