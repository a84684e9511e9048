/*
 * Moves image frames into a write pipeline one at a time: onRequest pulls a frame and gives it to
 * enqueue, which drops it, parks it in a one-slot pending queue, or wraps it in a PendingWrite and
 * starts process on it. The current write and the newest accepted timestamp are shared through
 * atomics. The pending slot is guarded by the object's monitor, which enqueue, pause and resume
 * all hold. Pausing or resuming closes any parked frame.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class CacheWriter extends ImageAnalyzerBase {

    public final Executor executor2;
    // Image waiting to be written next.
    public ImageFrame pending;
    // Holds the current write. Initially will be empty.
    public final AtomicReference<PendingWrite> current;
    // Timestamp of the latest image taken for writing.
    public final AtomicLong latestVersion;

    /**
     * resume runs only after every field is set, because the override reads pending.
     */
    public CacheWriter(Executor executor2) {
        this.executor2 = executor2;
        this.current = new AtomicReference<>();
        this.latestVersion = new AtomicLong();
        resume();
    }

    /**
     * Writes the image, or queues it behind the current write.
     */
    public final synchronized void enqueue(ImageFrame image) {
        // A frame that arrives while paused is closed at once, so it never reaches pending or a
        // write.
        if (isPaused()) {
            image.close();
            return;
        }

        // Drop the image if it is not newer than the last one taken for writing.
        PendingWrite currentWrite = this.current.get();
        // The age check applies only once a write exists, so the first frame is always taken.
        // Example: after a write with timestamp 100 starts, frames at 100 or 90 are closed and one
        // at 120 goes on.
        if (currentWrite != null
                && image.getMetadata().getTimestamp() <= this.latestVersion.get()) {
            image.close();
            return;
        }

        // Queue the image, replacing any image queued before.
        if (currentWrite != null && !currentWrite.running) {
            if (this.pending != null) {
                this.pending.close();
            }
            this.pending = image;
            return;
        }

        // Start writing this image.
        PendingWrite pendingWrite = new PendingWrite(image, this);
        this.current.set(pendingWrite);
        this.latestVersion.set(pendingWrite.getMetadata().getTimestamp());
        ResultFuture<Void> currentFuture = process(pendingWrite);
        ResultCallback<Void> callback = new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            // Only failure closes the task here; success needs nothing extra from this listener.
            @Override
            public void onFailure(Throwable t) {
                pendingWrite.close();
            }
        };
        Executor executor = AppCompatDelegateImpl.ConfigurationImplApi17.ฤษ();
        currentFuture.addListener(new FutureUtils.CallbackRunner<>(currentFuture, callback), executor);
    }

    @Override
    public void onRequest(RequestEvent requestEvent) {
        // acquireImage can yield null, in which case the request is ignored.
        ImageFrame image = requestEvent.acquireImage();
        if (image == null) return;
        enqueue(image);
    }

    @Override
    public synchronized void pause() {
        this.paused.set(true);
        // The flag is set and the parked frame closed under the same monitor as enqueue, so no
        // frame can be parked in between.
        if (this.pending != null) {
            this.pending.close();
            this.pending = null;
        }
    }

    @Override
    public synchronized void resume() {
        super.resume();
        if (this.pending != null) {
            this.pending.close();
            this.pending = null;
        }
    }

    /**
     * Write task for one frame. The owner is held weakly so the task does not keep the writer
     * alive, and a ResultNotifier built from the task is attached as a listener when it is
     * created.
     */
    public static class PendingWrite extends CacheWriteTask {
        public boolean running;
        public WeakReference<CacheWriter> owner;

        public PendingWrite(ImageFrame image, CacheWriter writer) {
            super(image);
            this.running = false;
            this.owner = new WeakReference<>(writer);
            addListener(new ResultNotifier(this));
        }
    }
}
