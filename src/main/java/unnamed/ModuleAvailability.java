/*
 * Records once, at construction, whether a ServiceMarker component is registered.
 */
package unnamed;

public class ModuleAvailability {
  public final boolean hasMarker;

  public ModuleAvailability() {
    hasMarker = ComponentRegistry.find(ServiceMarker.class) != null;
  }
}
