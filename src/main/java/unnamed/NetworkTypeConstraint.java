/*
 * A constraint for work specs that need NetworkType.CONNECTED. It reads NetworkStatus values from
 * a tracker obtained through ConfigSource.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

public class NetworkTypeConstraint extends ConstraintCheck {

  public NetworkTypeConstraint(Context context, FilterConfig filterConfig) {
    super(ConfigSource.create(context, filterConfig).sharedTracker);
  }

  @Override
  public boolean isConstrained(Object value) {
    // From API 26 this returns true unless the network is both metered and roaming. Below API 26
    // it returns true only when the network is not metered.
    NetworkStatus state = (NetworkStatus) value;
    boolean isValid;
    if (Build.VERSION.SDK_INT >= 26) {
      isValid = !(state.isMetered && state.isRoaming);
    } else {
      isValid = !state.isMetered;
    }
    return isValid;
  }

  @Override
  public boolean hasConstraint(FilterItem workSpec) {
    return workSpec.constraint.networkType == NetworkType.CONNECTED;
  }
}
