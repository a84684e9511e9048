package unnamed;

import java.util.List;

/**
 * Each registrar hands out its components as one list.
 */
public interface ComponentRegistrar {

    /**
     * Returns the components this registrar provides.
     */
    List<Component<?>> getComponents();
}
