/*
 * Key of width, height and an enabled flag, with equals and hashCode over the same three fields.
 * The fields stay assignable, so changing a key stored in a hash map loses its entry.
 */
package unnamed;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public class ValueKey {
    public boolean enabled;
    public int width;
    public int height;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ValueKey)) {
            return false;
        }

        ValueKey other = (ValueKey) o;
        return this.width == other.width
                && this.height == other.height
                && this.enabled == other.enabled;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(width, height, enabled);
    }
}
