/*
 * Listeners for the rate prompt and the in-app review request. The dialog callbacks only log:
 * nothing is skipped and no step is taken over from the dialogs. The review listeners share one
 * ReviewFlow. A successful request stores its ReviewInfo and hands it on, a failed request clears
 * it, and the end of the review screen clears it again.
 */
package unnamed

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task

/**
 * The rate prompt's answers to its dialogs, for one RateChecker run: the dialogs open the store and
 * show their own toasts (handlesStoreRedirect and handlesLowRating stay false), and each step is
 * logged under the rate guide's events.
 */
class RateDialogCallback(val checker: RateGuide.RateChecker, val activity: Activity) : RateDialogs.RateListener {
    override fun onCancelled() {
        RateDialogs.logGuideAction("shown")
    }

    override fun onShown() {
        RateDialogs.logStarEvent("show", null)
    }

    override fun onDismissed() {
        RateDialogs.logStarEvent("close", null)
    }

    /**
     * Returning false every time means the prompt never skips rating.
     */
    override fun shouldSkipRate(): Boolean = false

    override fun handlesStoreRedirect(): Boolean = false

    override fun onDismiss() {
        RateDialogs.logGuideAction("close")
    }

    /**
     * False for every star count, so the dialog handles low ratings itself.
     */
    override fun handlesLowRating(stars: Int): Boolean = false
}

/** The confirm dialog's "suggestion" button: the user writes to support by e-mail. */
class DialogNegativeListener(val callback: RateDialogs.RateListener?, val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        RateDialogs.logGuideAction("feedback")
        // Logged before the mail screen opens, so the tap is counted even if sending cannot start.
        FeedbackHelper.sendFeedback(activity)
    }
}

/** The confirm dialog closed. */
class DialogDismissListener(val callback: RateDialogs.RateListener?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // With no callback, the dismissal is ignored.
        callback?.onDismiss()
    }
}

/** The review request answered: its ReviewInfo is kept and the launch step runs. */
class ReviewSuccessListener(val flow: ReviewFlow, val callback: (ResultPair<Boolean, Any?>) -> Unit) :
    OnSuccessListener<ReviewInfo?> {
    override fun onSuccess(result: ReviewInfo?) {
        flow.reviewInfo = result
        // A null ReviewInfo still reaches the callback, as false, so the launch step can tell that
        // there is nothing to show.
        callback(ResultPair(result != null, result))
    }
}

/** The review request failed: no ReviewInfo is kept. */
class ReviewFailureListener(val flow: ReviewFlow) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // Cleared so that a ReviewInfo from an earlier request cannot be launched.
        flow.reviewInfo = null
        RateDialogs.logGuideAction("inapp_request_failed")
    }
}

/** The review request ended, either way. */
class ReviewCompleteListener(val flow: ReviewFlow) : OnCompleteListener<ReviewInfo?> {
    override fun onComplete(task: Task<ReviewInfo?>) {
        RateDialogs.logGuideAction("inapp_request")
    }
}

/** The review screen closed normally. */
class SuccessListener(val flow: ReviewFlow) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        RateDialogs.logGuideAction("inapp_shown")
    }
}

/** The review screen could not be shown. */
class FailureListener(val flow: ReviewFlow) : OnFailureListener {
    override fun onFailure(e: Exception) {
        RateDialogs.logGuideAction("inapp_failed")
    }
}

/** The review flow is over: its ReviewInfo is used once and dropped. */
class CompleteListener(val flow: ReviewFlow) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        // Runs whether the screen showed or failed, so the flow ends with no ReviewInfo either
        // way, and a new review needs a new request.
        flow.reviewInfo = null
    }
}
