/*
 * Reacts to package installs. For a watched sibling package it stores a flag under a per-package
 * key and logs two install events, so each package is reported at most once. Removals are ignored.
 */
package unnamed

import com.android.absbase.receiver.InstalledReceiver

/**
 * Added by SpreadSoft while a sibling app is still missing: when one of them is installed, it is
 * marked and logged once, as SpreadSoft's own check does for apps found later ("install_other").
 */
class BrotherInstallListener : InstalledReceiver.SystemInstallListener {

    override fun onPackageAdded(packageName: String?) {
        // For example, "com.aiscan" passes, while unwatched or null packages are ignored.
        if (packageName == null || packageName !in BROTHER_PACKAGES) return
        val key = "ss_br_dkef$packageName"
        // The flag is set before logging, so a repeated install of the same package logs nothing.
        if (PrefsManager.getBoolean2(key, false)) return
        PrefsManager.putBoolean2(key, true)
        // Dots become underscores in the event name: com.aiscan gives ss_Brother_com_aiscan.
        EventLogger.logEvent("ss_Brother_" + packageName.replace(".", "_"), "state", "install_other")
        EventLogger.logEvent("ss_BrotherInfo", "packageName", packageName, packageName, "install_other")
    }

    override fun onPackageRemoved(packageName: String?) {}

    /** Every instance is the same listener, so SpreadSoft's check by hash code adds it only once. */
    override fun hashCode(): Int = BrotherInstallListener::class.java.name.hashCode()

    /**
     * All instances are equal, so a set of listeners holds only one.
     */
    override fun equals(other: Any?): Boolean = other is BrotherInstallListener

    companion object {
        /** The sibling apps SpreadSoft watches. */
        val BROTHER_PACKAGES = setOf("com.kooky", "com.aiscan", "pdf.document.reader", "horoscope.pro")
    }
}
