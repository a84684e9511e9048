/*
 * Mutable record of an integer id, a save path and a creation time, with value-based equals,
 * hashCode and toString. The three-argument constructor does the work. The no-argument constructor
 * routes through a mask-driven constructor that substitutes defaults.
 */
package unnamed;

public final class SignatureEntity {
    public int id;
    public String savePath;
    public long createTime;

    public SignatureEntity(int id2, String savePath2, long createTime2) {
        c3.ส(savePath2, "savePath");
        this.id = id2;
        this.savePath = savePath2;
        this.createTime = createTime2;
    }

    /**
     * Mask 7 sets all three bits, giving id 0, an empty path and the current time; the null passed
     * as the path is never used.
     */
    public SignatureEntity() {
        this(0, null, 0, 7);
    }

    // Bits of defaultsMask select which arguments fall back to their defaults.
    public SignatureEntity(int id, String savePath, long createTime, int defaultsMask) {
        // Example: mask 2 keeps id and createTime but replaces savePath with the empty string.
        this((defaultsMask & 1) != 0 ? 0 : id, (defaultsMask & 2) != 0 ? "" : savePath, (defaultsMask & 4) != 0 ? System.currentTimeMillis() : createTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SignatureEntity) {
                SignatureEntity signatureEntity = (SignatureEntity) obj;
                if (this.id == signatureEntity.id && c3.ว(this.savePath, signatureEntity.savePath) && this.createTime == signatureEntity.createTime) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier combination, with a null path counting as 0. The long time is
        // folded to an int by XORing its upper and lower 32 bits.
        int idHash = this.id * 31;
        String path = this.savePath;
        int pathHash = 0;
        if (path != null) {
            pathHash = path.hashCode();
        }
        int combined = (idHash + pathHash) * 31;
        long time = this.createTime;
        return combined + ((int) (time ^ (time >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("SignatureEntity(id=");
        builder.append(this.id);
        builder.append(", savePath=");
        builder.append(this.savePath);
        builder.append(", createTime=");
        builder.append(this.createTime);
        builder.append(")");
        return builder.toString();
    }
}
