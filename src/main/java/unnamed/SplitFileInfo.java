/*
 * Value object pairing a split file with its id, compared and hashed on both fields. The
 * two-argument constructor rejects a null id but accepts a null file; the no-argument constructor
 * leaves both null, and equals or hashCode then throw NullPointerException.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

public final class SplitFileInfo {
  public File splitFile;
  public String splitId;

  public SplitFileInfo(File file, String splitId) {
    this.splitFile = file;
    Objects.requireNonNull(splitId, "Null splitId");
    this.splitId = splitId;
  }

  public SplitFileInfo() {}

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SplitFileInfo) {
      SplitFileInfo other = (SplitFileInfo) o;
      if (splitFile.equals(other.splitFile) && splitId.equals(other.splitId)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    return (splitFile.hashCode() ^ 0xf4243) * 1000003 ^ splitId.hashCode();
  }

  @Override
  public String toString() {
    String file = String.valueOf(splitFile);
    String id = splitId;
    // The 35 extra characters cover the 24-character prefix, the 10-character separator and the
    // closing brace.
    StringBuilder builder = new StringBuilder(file.length() + 35 + id.length());
    StringUtil.appendAll(builder, "SplitFileInfo{splitFile=", file, ", splitId=", id);
    return builder.append("}").toString();
  }

}
