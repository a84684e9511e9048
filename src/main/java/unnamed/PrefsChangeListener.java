/*
 * Value listener that, on each change, reads the stored keyssIUM string from the PrefCommon
 * preferences and marks the A/B test manager active when that string is non-empty. It then passes
 * the stored string, not the incoming one, to the wrapped delegate together with the incoming
 * number.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Objects;

public final class PrefsChangeListener implements ValueListener {
    public final ValueListener delegate;

    public PrefsChangeListener(ValueListener valueListener) {
        this.delegate = valueListener;
    }

    @Override
    public void onValueChanged(String str, Integer num) {
        AbTestManager abTestManager = AbTestManager.DEFAULT;
        AbTestManager abTestManager2 = AbTestManager.INSTANCE;
        Objects.requireNonNull(abTestManager2);
        NullCheck.checkNotNullParameter("PrefCommon", "spName");
        SharedPreferences preferences = PrefsManager.INSTANCE.openProxyFromApp("PrefCommon", 0);
        NullCheck.checkNotNullParameter("keyssIUM", "key");
        String string = preferences.getString("keyssIUM", "");
        // A null result becomes an empty string, so the delegate never receives null.
        if (string == null) {
            string = "";
        }
        if (!TextUtils.isEmpty(string)) {
            abTestManager2.setActive(true);
        }
        ValueListener valueListener = this.delegate;
        // With a null delegate the preference read and the activation still happen; only the
        // forwarding is skipped.
        if (valueListener != null) {
            valueListener.onValueChanged(string, num);
        }
    }
}
