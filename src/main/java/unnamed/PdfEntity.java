/*
 * Value object identified by a nullable id and a config path. Equality, hashing and the text form
 * all use only those two fields and ignore the mutable sortOrder. Changing sortOrder therefore
 * leaves an entity's place in hash-based collections unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PdfEntity {
    public int sortOrder;
    public final Long entityId;
    public final String configPath;

    public PdfEntity(Long entityId, String configPath) {
        this.entityId = entityId;
        this.configPath = configPath;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PdfEntity) {
                PdfEntity otherEntity = (PdfEntity) other;
                // Intrinsics.areEqual treats two nulls as equal, so two entities whose ids and
                // paths are both null compare equal.
                if (Intrinsics.areEqual(this.entityId, otherEntity.entityId) && Intrinsics.areEqual(this.configPath, otherEntity.configPath)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Long id = this.entityId;
        // A null field counts as 0. For example, a null id with the path "a" gives 0*31 +
        // "a".hashCode() = 97.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String path = this.configPath;
        return result + (path != null ? path.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Produces text such as PdfEntity(id=5, configPath=x), with null fields printed as "null".
        return StringUtils3.appendAndBuild(StringUtils3.newBuilder("PdfEntity(id=").append(this.entityId).append(", configPath="), this.configPath, ")");
    }
}
