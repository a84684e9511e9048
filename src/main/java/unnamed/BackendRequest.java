/*
 * Holds an iterable of RequestParams events and a byte array of extras, exposed through the
 * BackendResponseBase getters. Equality, hashing and toString treat the array by its contents, so
 * two instances with equal events and same-content arrays are equal.
 */
package unnamed;

import java.util.Arrays;

public final class BackendRequest extends BackendResponseBase {
    public final Iterable<RequestParams> events;
    public final byte[] extras;

    public BackendRequest(final Iterable iterable, final byte[] array, final BackendRequest$1 o) {
        this.events = (Iterable<RequestParams>)iterable;
        this.extras = array;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BackendResponseBase) {
            final BackendResponseBase other = (BackendResponseBase)o;
            // Another BackendRequest's array is read directly, while any other BackendResponseBase
            // is compared through getExtras(), so equality works across implementations.
            return this.events.equals(other.getEvents()) && Arrays.equals(this.extras, (other instanceof BackendRequest) ? ((BackendRequest)other).extras : other.getExtras());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The events hash is XORed with 0xF4243 (1000003) and multiplied by 1000003, then the
        // array's content hash is XORed in, matching the content-based equals.
        return (this.events.hashCode() ^ 0xF4243) * 1000003 ^ Arrays.hashCode(this.extras);
    }

    @Override
    public String toString() {
        return TextBuilder.newBuilder("BackendRequest{events=").append(this.events).append(", extras=").append(Arrays.toString(this.extras)).append("}").toString();
    }

    @Override
    public Iterable<RequestParams> getEvents() {
        return this.events;
    }

    @Override
    public byte[] getExtras() {
        return this.extras;
    }
}
