/*
 * Lets camera2 InputConfiguration objects be compared and hashed through a shared holder
 * interface; an InputConfigWrapper compares its configuration with whatever another holder's
 * getValue returns.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.Objects;

/**
 * Wraps a value holder and delegates equality, hashing and text to it.
 */
public final class ValueWrapper {

  public final ValueHolder value;

  public ValueWrapper(ValueHolder value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ValueWrapper)) {
      return false;
    }
    // Comparison goes through the holder's own equals, so for InputConfigWrapper it compares the
    // underlying configurations.
    return value.equals(((ValueWrapper) obj).value);
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return value.toString();
  }

  public interface ValueHolder {
    Object getValue();
  }

  /**
   * Holds an {@link InputConfiguration}; equal to any holder with an equal value.
   */
  public static final class InputConfigWrapper implements ValueHolder {
    public final InputConfiguration configuration;

    public InputConfigWrapper(Object configuration) {
      // The cast throws ClassCastException here when the argument is not an InputConfiguration; a
      // null argument passes.
      this.configuration = (InputConfiguration) configuration;
    }

    @Override
    public boolean equals(Object obj) {
      if (!(obj instanceof ValueHolder)) {
        return false;
      }
      Object other = ((ValueHolder) obj).getValue();

      return Objects.equals(configuration, other);
    }

    @Override
    public int hashCode() {
      // A null configuration makes hashCode and toString throw NullPointerException, while equals
      // handles it through Objects.equals.
      return configuration.hashCode();
    }

    @Override
    public String toString() {
      return configuration.toString();
    }

    @Override
    public Object getValue() {
      return configuration;
    }
  }
}
