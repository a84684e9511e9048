/*
 * Empty Module implementation with a public no-argument constructor and no behavior.
 */
package unnamed;

public class ImplementorStub implements Module {

    public ImplementorStub() {
    }
}
