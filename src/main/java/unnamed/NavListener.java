/*
 * Callbacks for entering, exiting, changing and resetting a state, each receiving a data source,
 * spec and enabled flag.
 */
package unnamed;

public interface NavListener {

    public void onExitState(DataSource2 source, DataSpec spec, boolean enabled);

    public void onEnterState(DataSource2 source, DataSpec spec, boolean enabled);

    public void onChangeState(DataSource2 source, DataSpec spec, boolean enabled, int behavior);

    public void onResetState(DataSource2 source, DataSpec spec, boolean enabled);
}
