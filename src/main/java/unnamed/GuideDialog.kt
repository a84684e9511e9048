/*
 * showAd reuses the shared LaunchPlacement, or creates and stores one, and publishes it in
 * currentLoader. It tags the placement's events with the splash scene and loads only when no ad is
 * ready, so repeated calls start no second load.
 */
package unnamed

/**
 * The splash's ad step: on a start that is not the first, showAd loads the launch ad so that the
 * main screen can show it when it opens (LaunchPlacement). The loader is kept in [currentLoader]
 * until the ad is done with (ClearListenerTask).
 */
class GuideDialog {
    fun showAd() {
        val placement = LaunchPlacement.instance ?: LaunchPlacement().also { LaunchPlacement.instance = it }
        currentLoader = placement
        placement.eventTag = "_entrance_" + AdScenes.SPLASH
        if (!placement.isReady()) {
            placement.load()
        }
    }

    companion object {
        @JvmField
        var instance: GuideDialog? = null

        @JvmField
        var currentLoader: TrackedAdLoader? = null
    }
}
