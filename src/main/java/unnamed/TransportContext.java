/*
 * Describes a transport target by backend name, payload bytes and priority. builder returns a
 * TransportContextImpl.Builder that already has Priority.DEFAULT set.
 */
package unnamed;

import android.util.Base64;

import com.google.android.datatransport.Priority;

public abstract class TransportContext {
    public abstract String getBackendName();

    public abstract byte[] getPayload();

    public abstract Priority getPriority();

    public static abstract class TransportContextBuilder {
        public abstract TransportContext build();

        public abstract TransportContextBuilder setBackendName(String str);

        public abstract TransportContextBuilder setPriority(Priority priority);
    }

    public static TransportContextBuilder builder() {
        TransportContextImpl.Builder builder = new TransportContextImpl.Builder();
        builder.setPriority(Priority.DEFAULT);
        return builder;
    }

    @Override
    public final String toString() {
        // Flag 2 is Base64.NO_WRAP, so the payload is printed on one line, and a null payload
        // prints as an empty string.
        return String.format("TransportContext(%s, %s, %s)", new Object[]{getBackendName(), getPriority(), getPayload() == null ? "" : Base64.encodeToString(getPayload(), 2)});
    }
}
