/*
 * A value pair of flagId and titleRes. Equality compares both fields, and toString prints both.
 */
package unnamed;

public final class TabItem {
    public final int flagId;
    public final int titleRes;

    public TabItem(int i, int i2) {
        this.flagId = i;
        this.titleRes = i2;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            return (o instanceof TabItem) && this.flagId == ((TabItem) o).flagId && this.titleRes == ((TabItem) o).titleRes;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: flagId 2 and titleRes 5 give 2 * 31 + 5 = 67.
        return (this.flagId * 31) + this.titleRes;
    }

    @Override
    public String toString() {
        return StringUtils3.appendAndBuild(StringUtils3.startBuilder("TabItem(flagId=").append(this.flagId).append(", titleRes="), this.titleRes, ")");
    }
}
