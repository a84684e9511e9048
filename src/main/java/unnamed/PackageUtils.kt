/*
 * Checks installation by asking the package manager for the package's info and treating
 * NameNotFoundException as absent; the object's two methods forward to that same extension.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** True when the package [packageName] is installed on this device. */
fun Context.isPackageInstalled(packageName: String): Boolean = try {
    // Flags 0 request no extra package details.
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

object PackageUtils {
    /** True when the package [packageName] is installed. */
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean = context.isPackageInstalled(packageName)

    /** Same as [isPackageInstalled]. */
    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean = context.isPackageInstalled(packageName)
}
