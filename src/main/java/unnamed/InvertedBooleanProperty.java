/*
 * A constraint that holds while the boolean from a ConfigSource built from the context and config
 * is false, and applies only to items whose config is enabled.
 */
package unnamed;

import android.content.Context;

/**
 * Constrained while the tracked boolean value is false.
 * */
public class InvertedBooleanProperty extends TrackedConstraint {
  public InvertedBooleanProperty(Context context, FilterConfig config) {
    super(ConfigSource.create(context, config).value);
  }

  @Override
  public boolean isConstrained(Object value) {
    return !((Boolean) value);
  }

  @Override
  public boolean hasConstraint(FilterItem item) {
    return item.config.enabled;
  }
}
