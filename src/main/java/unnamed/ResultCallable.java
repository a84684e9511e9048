/*
 * A Callable that returns the owning PlaybackController's source value, read when call runs rather
 * than when the Callable is built.
 */
package unnamed;

import java.util.concurrent.Callable;

public class ResultCallable implements Callable {
    public final PlaybackController owner;

    public ResultCallable(PlaybackController playbackController) {
        this.owner = playbackController;
    }

    @Override
    public Object call() throws Exception {
        return owner.source.value;
    }
}
