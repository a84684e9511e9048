package unnamed

import android.content.Context

/** How the current launch started. */
object StartupPreferences {
    /**
     * Whether the main screen opens on the camera; MainActivity2 sets it from the
     * "preferences_start_with_camera" setting, which defaults to true.
     */
    @JvmStatic
    var startWithCamera: Boolean = true

    /**
     * True when this launch opened on the camera, so CaptureFragment lies under HistoryFragment on
     * the back stack.
     */
    @JvmStatic
    val isFirstStart: Boolean
        get() = startWithCamera

    /**
     * True until the splash records a later launch ("cm_loat_dkekf" in "inappconfig" turns false
     * from the second launch on).
     */
    @JvmStatic
    val isFirstLaunch: Boolean
        get() = PrefsManager.openProxyFromApp("inappconfig", Context.MODE_PRIVATE).getBoolean("cm_loat_dkekf", true)
}
