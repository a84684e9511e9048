/*
 * Immutable pair of long numerator and denominator, printed like "3/4"; nothing is reduced and a
 * zero denominator is accepted.
 */
package unnamed;

public final class Fraction {
    public final long denominator;
    public final long numerator;

    public Fraction(long numerator2, long denominator2) {
        this.numerator = numerator2;
        this.denominator = denominator2;
    }

    @Override
    public String toString() {
        return this.numerator + "/" + this.denominator;
    }
}
