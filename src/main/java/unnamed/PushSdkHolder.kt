package unnamed

/** Whether Umeng push has been set up in this process. */
object PushSdkHolder {
    @Volatile
    @JvmField
    var initialized = false

    fun onPushInitialized() {
        initialized = true
    }
}
