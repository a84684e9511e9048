/*
 * Exposes the single LiveDataBus under the static names some screens use, and defines Channel, the
 * type the bus stores per key. Channel counts every setValue. Each lifecycle observer is wrapped
 * in a FreshOnly that remembers the count at subscription and drops any earlier value that
 * LiveData replays. The wrapper map links each caller's observer to its wrapper, so removeObserver
 * works with either one.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;

/**
 * The app-wide {@link LiveDataBus} under the names some screens use; its channels are the same
 * ones. It also holds the bus's channel type.
 */
public final class LiveDataBusHolder {
    public static final LiveDataBus bus = LiveDataBus.get();

    private LiveDataBusHolder() {
    }

    public static LiveDataBus get() {
        return LiveDataBus.get();
    }

    /** Java reads {@code Holder.INSTANCE}, Kotlin {@code Holder.instance}. */
    public static final class Holder {
        public static final LiveDataBus INSTANCE = LiveDataBus.get();
        public static final LiveDataBus instance = INSTANCE;

        private Holder() {
        }
    }

    /**
     * One channel of the bus: observeForever is sticky, while a lifecycle-bound observer gets only
     * values set after it subscribes. Written in Java because a Kotlin override of setValue would
     * make Kotlin's {@code channel.value = x} read-only.
     */
    public static final class Channel<T> extends MutableLiveData<T> {
        /** Counts the values set; postValue lands in setValue on the main thread too. */
        private int version;
        /**
         * Touched only from observe and removeObserver, which LiveData requires to run on the main
         * thread.
         */
        private final HashMap<Observer<? super T>, FreshOnly> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // Incremented before super.setValue so that FreshOnly already sees the new count when
            // LiveData dispatches from inside that call.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            // An observer added again reuses its first wrapper. Its since stays at the first
            // subscription's version, and LiveData sees the same object.
            FreshOnly wrapper = wrappers.get(observer);
            if (wrapper == null) {
                wrapper = new FreshOnly(observer, version);
                wrappers.put(observer, wrapper);
            }
            // LiveData's sticky replay of the current value reaches the wrapper with version equal
            // to since, so it is dropped. For example, after three sets since is 3: the replayed
            // third value is skipped and the fourth set passes.
            super.observe(owner, wrapper);
        }

        /** Takes the caller's observer or, when LiveData drops a destroyed owner's, the wrapper. */
        @Override
        public void removeObserver(Observer<? super T> observer) {
            FreshOnly wrapper = wrappers.remove(observer);
            if (wrapper != null) {
                super.removeObserver(wrapper);
            } else {
                // LiveData passes the wrapper itself when it drops a destroyed owner, so its map
                // entry is found by value and removed.
                wrappers.values().remove(observer);
                super.removeObserver(observer);
            }
        }

        /** Passes on only values set after version {@code since}. */
        private final class FreshOnly implements Observer<T> {
            private final Observer<? super T> target;
            private final int since;

            FreshOnly(Observer<? super T> target, int since) {
                this.target = target;
                this.since = since;
            }

            @Override
            public void onChanged(T value) {
                if (version > since) {
                    target.onChanged(value);
                }
            }
        }
    }
}
