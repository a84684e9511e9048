/*
 * Value type around a non-null encoding name, with equality decided by the name and a hash that
 * matches it.
 */
package unnamed;

import java.util.Objects;

/**
 * Encoding.
 */
public final class EncodingName {

  public final String name;

  public EncodingName(String name) {
    // A null name fails here with a NullPointerException carrying this message.
    Objects.requireNonNull(name, "name is null");
    this.name = name;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof EncodingName)) {
      return false;
    }
    return name.equals(((EncodingName) o).name);
  }

  @Override
  public int hashCode() {
    // Equal names give equal hashes; the XOR with a fixed constant keeps that true.
    return name.hashCode() ^ 0xf4243;
  }

  @Override
  public String toString() {
    return StringConcat.finish(StringConcat.start("Encoding{name=\""), name, "\"}");
  }
}
