/*
 * Value type for a connection's network type and mobile subtype, either of which may be null. The
 * getters return the stored fields, and equals, hashCode and toString are built from those two
 * fields alone.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo;

public final class NetworkInfoValue extends NetworkConnectionInfo {
    public final NetworkConnectionInfo.MobileSubtype mobileSubtype;
    public final NetworkConnectionInfo.NetworkType networkType;

    public NetworkInfoValue(NetworkConnectionInfo.NetworkType networkType, NetworkConnectionInfo.MobileSubtype mobileSubtype, NetworkInfoValueMarker marker) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any NetworkConnectionInfo is compared through its getters, so another implementation
        // holding an equal type and subtype is equal to this one.
        if (obj instanceof NetworkConnectionInfo) {
            NetworkConnectionInfo info = (NetworkConnectionInfo) obj;
            NetworkConnectionInfo.NetworkType type = this.networkType;
            if ((type == null ? info.getNetworkType() == null : type.equals(info.getNetworkType())) && (this.mobileSubtype == null ? info.getMobileSubtype() == null : this.mobileSubtype.equals(info.getMobileSubtype()))) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override // com.google.android.datatransport.cct.internal.NetworkConnectionInfo
    public MobileSubtype getMobileSubtype() {
        return this.mobileSubtype;
    }

    @Override // com.google.android.datatransport.cct.internal.NetworkConnectionInfo
    public NetworkType getNetworkType() {
        return this.networkType;
    }

    public int hashCode() {
        NetworkConnectionInfo.NetworkType type = this.networkType;
        int hashCode = 0;
        // Each null field hashes as 0 and the int product wraps: with both fields null the result
        // is (0 ^ 1000003) * 1000003, which overflows to -721379959, then XORed with 0.
        int result = ((type == null ? 0 : type.hashCode()) ^ 1000003) * 1000003;
        NetworkConnectionInfo.MobileSubtype subtype = this.mobileSubtype;
        if (subtype != null) {
            hashCode = subtype.hashCode();
        }
        return result ^ hashCode;
    }

    public String toString() {
        StringBuilder sb = StringUtils3.newBuilder("NetworkConnectionInfo{networkType=");
        sb.append(this.networkType);
        sb.append(", mobileSubtype=");
        sb.append(this.mobileSubtype);
        sb.append("}");
        return sb.toString();
    }
}
