/*
 * Holds either a success value or a failure cause, chosen by which constructor is used, and
 * compares failures by their string form.
 */
package unnamed;

import java.util.Arrays;

public final class AsyncResult2<V> {
  public final V value;
  public final Throwable error;

  public AsyncResult2(V value) {
    this.value = value;
    this.error = null;
  }

  public AsyncResult2(Throwable error) {
    this.error = error;
    this.value = null;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AsyncResult2)) {
      return false;
    }
    final AsyncResult2<?> r = (AsyncResult2<?>) other;
    // A non-null value equal to the other's value makes the two equal. Two distinct results that
    // both have null value and null error compare unequal.
    if (null != this.value && this.value.equals(r.value)) {
      return true;
    }
    if (null != this.error && null != r.error) {
      // Errors match when their toString texts match, so two errors of one class with the same
      // message are equal.
      return this.error.toString().equals(r.error.toString());
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{this.value, null == this.error ? null : this.error.toString()});
  }
}
