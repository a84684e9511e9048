package unnamed;

public class ValueHolder<T> {

    /**
     * Keeps only the start and end values from the latest setValues call; earlier ones are
     * overwritten.
     */
    public final ValueBox<T> holder = new ValueBox<T>();

    public T value = null;

    public ValueHolder(T defaultValue) {
        value = defaultValue;
    }

    // Only records the start and end values; the fractions are ignored and the fixed value is returned
    public final T setValues(float fraction, float startFraction, T startValue,
                                 T endValue, float endFraction, float unused, float time) {
        holder.first = startValue;
        holder.second = endValue;
        return value;
    }
}
