/*
 * Abstract fragment that keeps callbacks in insertion order; a callback equal to one already held
 * is stored only once.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenerFragment<S> extends Fragment {
    public final LinkedHashSet<Callback<S>> listeners = new LinkedHashSet<>();
}
