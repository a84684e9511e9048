/*
 * Contract for registering, looking up and releasing services keyed by an int id.
 */
package unnamed;

public interface ObjectRegistry {

    void clearServices();

    <T> T findService(int id, Class<T> clazz);

    <T> T getService(int id, Class<T> clazz);

    <T> void registerService(T service);

    void releaseService(int id);
}
