/*
 * Handles ad events for the banner on the history screen. Failures and removals reset the
 * fragment's "history_banner" entry and drop it from adItemBeans. Requests, fills, clicks and
 * shows are logged. A load refreshes the holder in bannerRef only when the "inappconfig" flag
 * allows it.
 */
package unnamed

import com.mopub.volley.toolbox.Threads
import com.obmeren.pdf.ui.HistoryFragment
import kotlin.jvm.internal.Ref

class HistoryBannerListener(
    val historyFragment: HistoryFragment,
    unitId: String?,
    adSource: String?,
    val bannerRef: Ref.ObjectRef<NativeAdHolder?>
) : AdListener3 {
    override fun onError(errorMessage: String) {
        EventLogger.log("as", "history_banner_falid", "unitid", "ad6", "reqerror", errorMessage)
        // The entry is reset before it is removed. Nothing happens when no "history_banner" entry
        // exists.
        historyFragment.adItemBeans.get("history_banner")?.let {
            it.reset()
            historyFragment.adItemBeans.remove("history_banner")
        }
    }

    override fun onAdValidated(ad: Ad2, adUnitId: String, status: Int) {
        Threads.ณฟ(ad, adUnitId)
    }

    override fun onAdLoaded(ad: Ad2) {
        var showBanner =
            PrefsProvider.instance.getPreferences("inappconfig", 0).getBoolean("cm_najskdkf", true)
        if (!showBanner) {
            return
        }
        // When bannerRef holds no holder yet, nothing is refreshed, but the fill is still logged.
        bannerRef.element?.let {
            it.notifyRefresh()
        }
        EventLogger.log("as", "history_banner_fill", "unitid", "ad6")
    }

    override fun onAdRequested() {
        EventLogger.log("as", "history_banner_request", "unitid", "ad6")
    }

    override fun onAdRemoved(ad: Ad2) {
        historyFragment.adItemBeans.get("history_banner")?.let {
            it.reset()
            historyFragment.adItemBeans.remove("history_banner")
        }
    }

    override fun onAdClicked(ad: Ad2) {
        EventLogger.log("as", "history_banner_click", "unitid", "ad6")
    }

    override fun onAdShown(ad: Ad2) {
        EventLogger.log("as", "history_banner_show", "unitid", "ad6")
    }
}
