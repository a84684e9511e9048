package unnamed;

import java.util.List;

/**
 * Always supplies 4; the one shared instance lives in InstanceHolder.
 */
public final class LazyValueProvider implements Supplier {
    @Override
    public Object get() {
        // Reading the list makes sure its owning class is initialized.
        List<UpgradeSteps.Step> list = UpgradeSteps.steps;
        return 4;
    }

    /**
     * INSTANCE is created only when this holder is first accessed.
     */
    public static final class InstanceHolder {
        public static final LazyValueProvider INSTANCE = new LazyValueProvider();
    }
}
