/*
 * A pool callback that empties a List; any other object fails the cast.
 */
package unnamed;

import java.util.List;

public class ListClearingCallback implements Pool.Callback {

    @Override
    public void clear2(Object e) {
        ((List) e).clear();
    }
}
