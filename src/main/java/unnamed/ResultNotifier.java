/*
 * When a cache write task completes, marks its pending write as running. If the owner reference
 * still returns the CacheWriter, it also queues a PendingFlushTask on that writer's executor2.
 */
package unnamed;

public final class ResultNotifier implements CacheWriteTask.Callback {
    public final CacheWriter.PendingWrite owner;

    public ResultNotifier(CacheWriter.PendingWrite pendingWrite) {
        this.owner = pendingWrite;
    }

    @Override
    public final void onComplete(CapturedImage capturedImage) {
        CacheWriter.PendingWrite pendingWrite = this.owner;
        pendingWrite.running = true;
        CacheWriter cacheWriter = pendingWrite.owner.get();
        if (cacheWriter != null) {
            cacheWriter.executor2.execute(new PendingFlushTask(cacheWriter));
        }
    }
}
