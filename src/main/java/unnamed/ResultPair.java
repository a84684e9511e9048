/*
 * Immutable pair of two values with equality and hashing based on both values, plus a toString
 * that lists them.
 */
package unnamed;

public final class ResultPair<T1, T2> {

  public final T1 first;

  public final T2 second;

  public static final Companion EMPTY = new Companion(null);

  /**
   * Shared pair holding Boolean.TRUE with a null second value.
   */
  public static final ResultPair<Boolean, Object> TRUE_RESULT = new ResultPair<>(Boolean.TRUE, null);

  public static final class Companion {
    public Companion(a3 marker) {
    }
  }

  public ResultPair(T1 t1, T2 t2) {
    first = t1;
    second = t2;
  }

  // the second value always defaults to null here
  public ResultPair(Object obj, Object obj2, int i) {
    first = (T1) obj;
    second = null;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof ResultPair)) {
        return false;
      }
      ResultPair resultPair = (ResultPair) obj;
      // A pair equals only another pair whose first values and second values both pass the same
      // check; an instance is always equal to itself.
      if (!c3.ว(first, resultPair.first) || !c3.ว(second, resultPair.second)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    T1 t1 = first;
    int i = 0;
    // The hash is 31 times the first value's hash plus the second value's hash, with null counting
    // as 0: a first hash of 2 and a null second value give 62.
    int hashCode = ((t1 != null ? t1.hashCode() : 0) * 31);
    T2 t2 = second;
    if (t2 != null) {
      i = t2.hashCode();
    }
    return hashCode + i;
  }

  @Override
  public String toString() {
    StringBuilder newBuilder = StringUtils3.newBuilder("Result(t1=");
    newBuilder.append(first);
    newBuilder.append(", t2=");
    newBuilder.append(second);
    newBuilder.append(")");
    return newBuilder.toString();
  }
}
