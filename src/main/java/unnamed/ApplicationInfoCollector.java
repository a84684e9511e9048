/*
 * Collects the app's package name, label, version name and version code into a JSON object when it
 * is constructed. Each value is written through ActivityTracker.putValue under the keys pn, lbl,
 * vn and v. The package manager is also kept in a field.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.device.ads.Metrics;

import org.json.JSONObject;

public class ApplicationInfoCollector {

    public final JSONObject json;
    public final String packageName;

    public final PackageManager packageManager;

    public ApplicationInfoCollector(final Context context) {
        final MetricsCollector metricsCollector = Metrics.ฮ.ด;
        this.json = new JSONObject();
        this.packageName = context.getPackageName();
        ActivityTracker.putValue(this.json, "pn", this.packageName);
        final PackageManager packageManager = context.getPackageManager();
        this.packageManager = packageManager;
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        try {
            final CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            final JSONObject json = this.json;
            final String s = "lbl";
            final String label = (applicationLabel == null) ? null : applicationLabel.toString();
            ActivityTracker.putValue(json, s, label);
        }
        catch (final ArrayIndexOutOfBoundsException e) {
            metricsCollector.incrementMetric(Metrics.MetricType.APP_INFO_LABEL_INDEX_OUT_OF_BOUNDS);
        }
        // If the package is not found, neither vn nor v is written and the exception is dropped.
        // Flags 0 requests no extra package data.
        try
        {
            final PackageInfo packageInfo = packageManager.getPackageInfo(this.packageName, 0);
            final JSONObject versionJson = this.json;
            final String versionNameKey = "vn";
            final String versionName = (packageInfo != null) ? packageInfo.versionName : null;
            ActivityTracker.putValue(versionJson, versionNameKey, versionName);
            final JSONObject codeJson = this.json;
            final String name = "v";
            String versionCode;
            if (packageInfo == null) {
                versionCode = null;
            } else {
                // The version code is stored as its decimal string, so 42 becomes "42".
                versionCode = Integer.toString(packageInfo.versionCode);
            }
            ActivityTracker.putValue(codeJson, name, versionCode);
        } catch (final PackageManager.NameNotFoundException e) { }
    }
}
