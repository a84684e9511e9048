/*
 * Builds a new SchedulerWorker on each get call from an executor, event logger, clock and config
 * store, each fetched from its own injected provider at that moment, so nothing is cached between
 * calls.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class DependencyProvider implements InstanceProvider {
    public final InstanceProvider<ClockSource2> clockProvider;
    public final InstanceProvider<ConfigStore> configProvider;
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<EventLogger2> eventLoggerProvider;

    /**
     * Parameters come in the same order as the worker's constructor arguments, not the order the
     * fields are declared in.
     */
    public DependencyProvider(InstanceProvider<Executor> executorProvider, InstanceProvider<EventLogger2> eventLoggerProvider, InstanceProvider<ClockSource2> clockProvider, InstanceProvider<ConfigStore> configProvider) {
        this.executorProvider = executorProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        // Providers are queried in a fixed order: executor, event logger, clock, then config.
        Executor executor = this.executorProvider.get();
        EventLogger2 eventLogger2 = this.eventLoggerProvider.get();
        ClockSource2 clockSource2 = this.clockProvider.get();
        ConfigStore configStore = this.configProvider.get();
        return new SchedulerWorker(executor, eventLogger2, clockSource2, configStore);
    }
}
