/*
 * Abstract base whose subclasses supply one parameterless execute action.
 */
package unnamed;

public abstract class ActionBase {

  public interface ActionListener {}

  public abstract void execute();
}
