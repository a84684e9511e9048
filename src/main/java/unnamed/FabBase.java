/*
 * An empty subclass of BaseComponent that adds no members or behavior.
 */
package unnamed;

public class FabBase extends BaseComponent {}
