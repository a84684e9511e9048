/*
 * Base for a HashSet-backed collection whose subclasses supply clone(). Its items can be read as
 * an unmodifiable list snapshot.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CloneableSet<C> {

	public Set<C> items = new HashSet<>();

	@Override
	public abstract CloneableSet<C> clone();


	public List<C> asUnmodifiableList() {
		return Collections.unmodifiableList(new ArrayList<>(items));
	}
}
