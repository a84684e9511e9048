/*
 * Singleton factory that builds a ProviderEntry pairing TargetType with the ServiceType instance
 * fetched from the container.
 */
package unnamed;

public final class ReflectiveFactory implements ComponentFactory {
    public static final ComponentFactory FACTORY = new ReflectiveFactory();

    @Override // unnamed.ComponentFactory
    public final Object create(ComponentContainer container) {
        return new ComponentFactoryProvider.ProviderEntry(TargetType.class, container.get(ServiceType.class));
    }
}
