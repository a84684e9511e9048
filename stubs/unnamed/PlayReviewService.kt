// Stands in for the Play Store's side of the in-app review, in the rate prompt's review state
// (ReviewFlow, under the name the app's code gives it). This host has no Play Store, so its manager
// is Play Core's own FakeReviewManager: a review request answers with a ReviewInfo, and the review
// flow completes without showing a screen, as the store does when it shows none.
package unnamed

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager

/** The rate prompt's in-app review state: its manager and the ReviewInfo the request returned. */
class ReviewFlow(val activity: Activity) {
    val reviewManager: ReviewManager = FakeReviewManager(activity)
    var reviewInfo: ReviewInfo? = null
}
