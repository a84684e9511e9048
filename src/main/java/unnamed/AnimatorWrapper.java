/*
 * Wraps an AnimatorHandle that must be a ValueAnimatorHandle. cancel, isRunning and
 * addUpdateListener each cast the handle and act on its underlying animator, so any other
 * AnimatorHandle subclass fails with ClassCastException at the first such call. The nested
 * interfaces and DefaultAnimatorListener declare no members.
 */
package unnamed;

public class AnimatorWrapper {

    public final AnimatorHandle animator;

    /**
     * The handle is stored as given, and its type is checked only when a method casts it.
     */
    public AnimatorWrapper(AnimatorHandle animator) {
        this.animator = animator;
    }

    public void cancel() {
        ((ValueAnimatorHandle) animator).animator.cancel();
    }

    // The given listener is not forwarded; an empty proxy is registered instead.
    public void addUpdateListener(final UpdateListener listener) {
        AnimatorHandle handle = this.animator;
        AnimatorHandle.AnimatorListener proxy = new AnimatorHandle.AnimatorListener() {};
        ValueAnimatorHandle valueHandle = (ValueAnimatorHandle) handle;
        valueHandle.animator.addUpdateListener(new UpdateAdapter(valueHandle, proxy));
    }

    public boolean isRunning() {
        return ((ValueAnimatorHandle) animator).animator.isRunning();
    }


    public abstract static class AnimatorHandle {
        public interface Listener {}

        public interface AnimatorListener {}
    }

    public static class DefaultAnimatorListener implements AnimatorEvents {}

    public interface AnimatorEvents {}


    public interface UpdateListener {
        void onUpdate(AnimatorWrapper animator);
    }
}
