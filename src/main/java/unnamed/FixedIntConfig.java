/*
 * A billing strategy config with constant answers: count 3, offset 0 and default 0.
 */
package unnamed;

final public class FixedIntConfig extends BillingDefaultStrategyConfig {
    final public int value = 3;

    @Override
    public int getCount() {
        return this.value;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int getDefault() {
        return 0;
    }

}
