/*
 * Tracks a ConnectionState and an elapsed time, preferring the delegate StateSource when one is
 * set and falling back to its own ElapsedTimer otherwise. setState mirrors each new state into the
 * timer and posts it as message 17 to the host's handler. refresh pulls time and state from the
 * delegate and posts only when the state differs from the timer's. Both posting paths cast the
 * host to MessageHost, so the host must be one.
 */
package unnamed;

// 状态追踪器
public final class ElapsedStateTracker implements StateSource {
    public final Host host;
    public final ElapsedTimer tracker;
    public NetworkMonitor connectionState;
    public StateSource delegate;

    public interface Host {

    }

    public ElapsedStateTracker(Host host, TimeSource timeSource) {
        this.host = host;
        this.tracker = new ElapsedTimer(timeSource);
    }

    @Override
    public ConnectionState setState(ConnectionState connectionState) {
        if (this.delegate != null) {
            connectionState = this.delegate.setState(connectionState);
        }
        this.tracker.setState(connectionState);
        ((MessageHost) this.host).handler.obtainMessage(17, connectionState).sendToTarget();
        return connectionState;
    }

    public final boolean isActive() {
        // Active means a monitor is set and has not ended, and it is either ready or has not read
        // to the end.
        return this.connectionState != null && !this.connectionState.isEnded() && (this.connectionState.isReady() || !this.connectionState.hasReadToEnd());
    }

    @Override
    public long getElapsedTime() {
        // The delegate is used without a null check here, so it must be set whenever
        // connectionState makes this tracker active.
        return isActive() ? this.delegate.getElapsedTime() : this.tracker.getElapsedTime();
    }

    public final void refresh() {
        // refresh reads the delegate directly, so it may only be called once a delegate is set.
        long elapsed = this.delegate.getElapsedTime();
        this.tracker.resetTo(elapsed);
        ConnectionState state = this.delegate.getState();
        if (!state.equals(this.tracker.state)) {
            // A running timer is re-based to its own current reading before the state is swapped.
            if (this.tracker.started) {
                this.tracker.resetTo(this.tracker.getElapsedTime());
            }
            this.tracker.state = state;
            ((MessageHost) this.host).handler.obtainMessage(17, state).sendToTarget();
        }
    }

    @Override
    public ConnectionState getState() {
        return this.delegate != null ? this.delegate.getState() : this.tracker.state;
    }
}
