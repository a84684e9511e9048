/*
 * Abstract event record with a transport name, a boxed Integer code, wall-clock and uptime
 * timestamps, network info, a time-zone offset and payload bytes, all supplied by subclasses; the
 * nested Builder declares no members.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;

public abstract class TransportEvent {
    public abstract String getTransportName();

    public abstract Integer getCode();

    public abstract long getEventMillis();

    public abstract long getUptimeMillis();

    public abstract NetworkConnectionInfo getNetworkInfo();

    public abstract long getTimezoneOffset();

    public abstract byte[] getPayload();

    public abstract static class Builder {
    }
}
