/*
 * Runnable that hands the captured surface to the dispatcher's renderer when run, so the surface
 * is set on whichever thread executes it.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceRunnable implements Runnable {
    public final SurfaceHost.Dispatcher dispatcher;
    public final Surface surface;
    @Override
    public void run() {
        this.dispatcher.renderer.setSurface(this.surface);
    }
    
    public SurfaceRunnable(final SurfaceHost.Dispatcher dispatcher, final Surface surface) {
        this.dispatcher = dispatcher;
        this.surface = surface;
    }
}
