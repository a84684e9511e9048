/*
 * Singleton that, when the class is loaded, registers itself with AbTestManager under key 17 and
 * then unregisters InappAdModule under the same key. Its unregister callback repeats only that
 * InappAdModule removal.
 */
package unnamed;

public final class InappAdModuleRegistrar implements AbTestManager.Listener {
    public static final InappAdModuleRegistrar INSTANCE = new InappAdModuleRegistrar();

    @Override
    public void unregister() {
        AbTestManager companion = AbTestManager.Companion;
        AbTestManager.INSTANCE.unregister(17, InappAdModule.class);
    }

    static {
        InappAdModuleRegistrar.class.getName();
        AbTestManager companion = AbTestManager.Companion;
        AbTestManager abTest = AbTestManager.INSTANCE;
        abTest.register(17, INSTANCE);
        abTest.unregister(17, InappAdModule.class);
    }
}
