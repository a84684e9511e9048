/*
 * Abstract receiver that is handed a single result of type S.
 */
package unnamed;

public abstract class Callback<S> {

    public abstract void onResult(S result);
}
