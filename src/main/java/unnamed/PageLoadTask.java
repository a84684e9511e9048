/*
 * Runnable that, when run, builds a PageLoadEvent from the batch's network type, uptime, event
 * time, tags, extra tags, pending intent and intents, together with the stored start and end
 * indices. It then hands the event to the dispatcher. The batch getters are read at run time, so
 * the event reflects their values at that moment and not at construction.
 */
package unnamed;

public final class PageLoadTask implements Runnable {
    public final EventBatch config;
    public final EventDispatcher executor;
    public final int startIndex;
    public final int endIndex;

    public PageLoadTask(EventDispatcher executor, EventBatch config, int startIndex, int endIndex) {
        this.executor = executor;
        this.config = config;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final void run() {
        PageLoadEvent event = new PageLoadEvent(
            config.getNetworkType(), startIndex, endIndex, config.getUptimeMillis(),
            config.getEventTimeMillis(), config.getTags(), config.getExtraTags(),
            config.getPendingIntent(), config.getIntents()
        );
        executor.dispatch(event);
    }
}
