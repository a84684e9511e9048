/*
 * Immutable snapshot of one asset pack's download state that answers the abstract accessors of
 * AssetPackState from its seven stored fields. Equality and hashing cover the same seven fields,
 * so equal snapshots hash alike. Because equals reads the other object through those accessors, it
 * can match any AssetPackState implementation and not just this class.
 */
package unnamed;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.Objects;

public final class AssetPackStateImpl extends AssetPackState {
    public final long bytesDownloaded;
    public final int errorCode;
    public final String name;
    public final int status;
    public final long totalBytesToDownload;
    public final int transferProgressPercentage;
    public final int updateAvailability;

    public AssetPackStateImpl(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, int transferProgressPercentage, int updateAvailability) {
        // A null name throws NullPointerException with the message "Null name". hashCode, toString
        // and equals later dereference name without checking it, so they rely on this check.
        this.name = Objects.requireNonNull(name, "Null name");
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.transferProgressPercentage = transferProgressPercentage;
        this.updateAvailability = updateAvailability;
    }

    @Override
    public final long ศ() {
        return bytesDownloaded;
    }

    @Override
    public final int ส() {
        return errorCode;
    }

    @Override
    public final String ถ() {
        return name;
    }

    @Override
    public final int บ() {
        return status;
    }

    @Override
    public final long ฑ() {
        return totalBytesToDownload;
    }

    @Override
    public final int ป() {
        return transferProgressPercentage;
    }

    @Override
    public final int ว() {
        return updateAvailability;
    }

    @Override
    public final int hashCode() {
        int nameHash = name.hashCode();
        // Each step XORs one field into the running value and then multiplies by 1000003. A long
        // is folded into an int by XORing its high 32 bits into its low ones: for bytesDownloaded
        // = (1L << 32) | 5, the high part 1 XOR the whole value gives 0x1_00000004, which casts to
        // 4.
        return ((((((nameHash ^ 1000003) * 1000003 ^ status) * 1000003 ^ errorCode) * 1000003
                ^ (int) (bytesDownloaded >>> 32 ^ bytesDownloaded)) * 1000003
                ^ (int) (totalBytesToDownload >>> 32 ^ totalBytesToDownload)) * 1000003
                ^ transferProgressPercentage) * 1000003 ^ updateAvailability;
    }

    @Override
    public final String toString() {
        // The extra 217 characters only presize the builder for the fixed labels and the numbers;
        // the StringBuilder still grows if the text runs longer.
        return new StringBuilder(name.length() + 217).append("AssetPackState{").append("name=").append(name).append(", ").append("status=").append(status).append(", ").append("errorCode=").append(errorCode).append(", ").append("bytesDownloaded=").append(bytesDownloaded).append(", ").append("totalBytesToDownload=").append(totalBytesToDownload).append(", ").append("transferProgressPercentage=").append(transferProgressPercentage).append(", ").append("updateAvailability=").append(updateAvailability).append("}").toString();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean matches = false;
        if (obj == this) {
            return true;
        }
        if (obj instanceof AssetPackState) {
            AssetPackState assetPackState = (AssetPackState) obj;
            // The accessor pairs match the constructor fields: ถ gives name, บ status, ส
            // errorCode, ศ bytesDownloaded, ฑ totalBytesToDownload, ป transferProgressPercentage
            // and ว updateAvailability.
            if (this.name.equals(assetPackState.ถ()) && this.status == assetPackState.บ() && this.errorCode == assetPackState.ส() && this.bytesDownloaded == assetPackState.ศ() && this.totalBytesToDownload == assetPackState.ฑ() && this.transferProgressPercentage == assetPackState.ป() && this.updateAvailability == assetPackState.ว()) {
                matches = true;
            }
            return matches;
        }
        return false;
    }
}
