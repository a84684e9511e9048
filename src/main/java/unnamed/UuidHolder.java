/*
 * Holds a UUID given at construction.
 */
package unnamed;

import java.util.UUID;

public class UuidHolder {
    public UuidHolder(UUID uuid, int value, byte[] data) {
        this.uuid = uuid;
    }

    public final UUID uuid;
}
