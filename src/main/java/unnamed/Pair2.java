/*
 * Immutable pair of two nullable values with equality by contents, hashing and a readable string
 * form.
 */
package unnamed;

import java.util.Objects;

public class Pair2<F, S> {
    public final F first;
    public final S second;

    public Pair2(F left, S right) {
        this.first = left;
        this.second = right;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof ignores type arguments, so pairs with different generic types still compare
        // by their contents.
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2) obj;
        return Objects.equals(p.first, this.first) && Objects.equals(p.second, this.second);
    }

    @Override
    public int hashCode() {
        F f = this.first;
        int hashCode = 0;
        int hashCode2 = f == null ? 0 : f.hashCode();
        S s = this.second;
        if (s != null) {
            hashCode = s.hashCode();
        }
        // Null elements count as 0 and the two hashes are XORed, so (a, b) and (b, a) hash alike
        // and (x, x) always hashes to 0.
        return hashCode2 ^ hashCode;
    }

    @Override
    public String toString() {
        // Output looks like Pair{a b}, and a null element prints as null.
        return StringHelper.newBuilder("Pair{").append(String.valueOf(this.first)).append(" ")
                .append(String.valueOf(this.second)).append("}").toString();
    }
}
