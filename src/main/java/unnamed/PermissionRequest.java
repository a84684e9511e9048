/*
 * Declares a permission request that can be executed, cancelled and queried.
 */
package unnamed;

public interface PermissionRequest {
    void cancel();

    String getPackageName();

    void executeRequest();

    void getContext();
}
