/*
 * Runnable that captures three ints and a float and, when run, passes them in the same order to
 * the apply method of the callback's target.
 */
package unnamed;

public final class ViewAdjustRunnable implements Runnable {
    public final SurfaceOwner.Callback owner;
    public final int  first;
    public final int  second;
    public final int third;
    public final float  scale;

    @Override // java.lang.Runnable
    public final void run() {
        // The target is read at run time, not at construction, so it must be set by the time this
        // runs.
        owner.target.apply(first, second, third, scale);
    }

    public ViewAdjustRunnable(SurfaceOwner.Callback ownerReference, int first, int second, int third, float scale) {
        this.owner = ownerReference;
        this.first = first;
        this.second = second;
        this.third = third;
        this.scale = scale;
    }
}
