/*
 * Single-method task that receives a CallbackCompleter, returns an Object and may throw any
 * Exception.
 */
package unnamed;

public interface ThrowingTask<T> {
   Object run(CallbackCompleter<T> completer) throws Exception;
}
