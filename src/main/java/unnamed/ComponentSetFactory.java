/*
 * Builds a ProviderRegistry from every ProviderEntry the container holds as a set; INSTANCE is its
 * shared instance.
 */
package unnamed;

import java.util.Set;

public final class ComponentSetFactory implements ComponentFactory {
    public static final ComponentFactory INSTANCE = new ComponentSetFactory();

    @Override
    public final Object create(ComponentContainer container) {
        Set set = container.setOf(ProviderRegistry.ProviderEntry.class);
        return new ProviderRegistry(set);
    }
}
