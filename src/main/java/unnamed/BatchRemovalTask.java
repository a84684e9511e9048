/*
 * ConfigStore.Task2 whose execute() loops over host.store.getAll() and passes each entry to
 * host.dispatcher.schedule with a second argument of 1, then returns null.
 */
package unnamed;

/**
 * Schedules every stored transport context again.
 */
public final class BatchRemovalTask implements ConfigStore.Task2 {

    public final SchedulerWorker host;

    public BatchRemovalTask(SchedulerWorker host) {
        this.host = host;
    }

    @Override
    public Object execute() {
        SchedulerWorker host = this.host;
        for (TransportContext transportContext : host.store.getAll()) {
            host.dispatcher.schedule(transportContext, 1);
        }
        return null;
    }
}
