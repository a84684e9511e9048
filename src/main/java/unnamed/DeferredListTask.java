/*
 * Runnable that passes its stored list to ListHandler.handle with mode 4 when run.
 */
package unnamed;

import java.util.ArrayList;

public final class DeferredListTask implements Runnable {
    public final ArrayList items;

    public DeferredListTask(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ListHandler.handle(this.items, 4);
    }
}
