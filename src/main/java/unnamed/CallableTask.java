/*
 * Callable that loads from the controller's source and returns the loaded value, so the load can
 * be submitted to an executor.
 */
package unnamed;

import java.util.concurrent.Callable;

public class CallableTask implements Callable {
    public final PlaybackController controller;

    public CallableTask(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public Object call() throws Exception {
        return controller.source.load();
    }
}
