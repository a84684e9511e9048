/*
 * Single-method callback that is handed a TaskListener through onResult.
 */
package unnamed;

public interface ResultCallback {
    void onResult(TaskListener task);
}
