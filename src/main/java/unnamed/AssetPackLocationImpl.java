/*
 * Holds an asset pack's path and assets path and always reports pack storage method 0, whatever
 * the constructor is given. Equality and hashing use the storage method and both strings with
 * null-safe comparisons, so any AbstractAssetPackLocation that reports method 0 and has equal
 * strings compares equal.
 */
package unnamed;

public final class AssetPackLocationImpl extends AbstractAssetPackLocation {
  public final String path;
  public final String assetsPath;

  /**
   * The packStorageMethod argument is not stored; only the two strings are kept.
   */
  public AssetPackLocationImpl(int packStorageMethod, String path, String assetsPath) {
    this.path = path;
    this.assetsPath = assetsPath;
  }

  @Override
  public final String path() {
    return path;
  }

  @Override
  public final int packStorageMethod() {
    return 0;
  }

  @Override
  public final String assetsPath() {
    return assetsPath;
  }

  @Override
  public final String toString() {
    // String.valueOf turns a null field into the text "null", so neither the capacity sum nor the
    // output ever sees a null.
    String valueOf = String.valueOf(path);
    String valueOf2 = String.valueOf(assetsPath);
    return new StringBuilder(68 + valueOf.length() + valueOf2.length())
        .append("AssetPackLocation{packStorageMethod=")
        .append(0)
        .append(", path=")
        .append(valueOf)
        .append(", assetsPath=")
        .append(valueOf2)
        .append("}")
        .toString();
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AbstractAssetPackLocation) {
      AbstractAssetPackLocation assetPackLocation = (AbstractAssetPackLocation) o;
      // Only locations that report storage method 0 can match, since this instance always reports
      // 0.
      if (assetPackLocation.packStorageMethod() == 0) {
        String str = path;
        if ((str == null
                    ? assetPackLocation.path() == null
                    : str.equals(assetPackLocation.path()))
            && (assetsPath == null
                ? assetPackLocation.assetsPath() == null
                : assetsPath.equals(assetPackLocation.assetsPath()))) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    String str = path;
    int hashCode = str == null ? 0 : str.hashCode();
    String str2 = assetsPath;
    // The path hash (0 for null) is XORed with a fixed constant, multiplied by 1000003, then XORed
    // with the assets path hash (0 for null).
    return ((hashCode ^ 0xd5009d89) * 1000003)
        ^ (str2 != null ? str2.hashCode() : 0);
  }
}
