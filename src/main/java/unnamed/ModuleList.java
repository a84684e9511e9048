/*
 * Keeps its own copy of the given module list and returns the first module whose runtime class is
 * exactly the requested one, or null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ModuleList {
    public final List<Module> modules;

    public ModuleList(List<Module> list) {
        this.modules = new ArrayList<>(list);
    }

    public <T extends Module> T getModule(Class<T> cls) {
        for (Module module : modules) {
            // Only an exact class matches, so a subclass instance is not returned for a request
            // for its superclass.
            if (module.getClass() == cls) {
                return (T) module;
            }
        }
        return null;
    }
}
