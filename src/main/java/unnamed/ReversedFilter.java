/*
 * Treats a tracked Boolean as constrained when it is false, and applies only to items whose config
 * is enabled.
 */
package unnamed;

import android.content.Context;

public class ReversedFilter extends ConstraintController {
	public ReversedFilter(Context context, FilterConfig config) {
		super(ConfigSource.create(context, config).tracker);
	}

	@Override
	public boolean isConstrained(Object value) {
		return !((Boolean) value);
	}

	@Override
	public boolean hasConstraint(FilterItem value) {
		return value.config.enabled;
	}
}
