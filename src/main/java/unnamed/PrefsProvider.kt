package unnamed

/** Opens stores through [PrefsManager]. */
object PrefsProvider {
    /** This object. */
    @JvmField
    val instance: PrefsProvider = this

    /** Same as [PrefsManager.openProxyFromApp]. */
    fun getPreferences(name: String, mode: Int): PrefsManager.SPProxy = PrefsManager.openProxyFromApp(name, mode)

    /** Same as [PrefsManager.openProxyFromApp]. */
    fun openProxyFromApp(name: String, mode: Int): PrefsManager.SPProxy = PrefsManager.openProxyFromApp(name, mode)
}
