/*
 * Keyframe animation with an empty keyframe list that always yields one fixed value through a
 * ValueHolder callback. Progress ends at 1.0, and every value request returns getValue().
 */
package unnamed;

import java.util.Collections;

public class StaticKeyframe<K, A> extends KeyframeAnimatable<K, A> {
    public final A staticValue;

    public StaticKeyframe(ValueHolder<A> valueCallback, A staticValue2) {
        super(Collections.emptyList());
        this.valueCallback = valueCallback;
        this.staticValue = staticValue2;
    }

    @Override
    public void initialize() {
        if (this.valueCallback != null) {
            super.initialize();
        }
    }

    @Override
    public A getValue() {
        ValueHolder<A> valueHolder = this.valueCallback;
        A a = this.staticValue;
        float f = this.progress;
        // Start and end are both the fixed value. Frame times are 0, and the current progress
        // fills all three progress arguments. valueCallback must be non-null here.
        return valueHolder.setValues(0.0f, 0.0f, a, a, f, f, f);
    }

    @Override
    public float getEndProgress() {
        return 1.0f;
    }

    @Override
    public A getValue(Keyframe<K> keyframe, float ratio) {
        return getValue();
    }
}
