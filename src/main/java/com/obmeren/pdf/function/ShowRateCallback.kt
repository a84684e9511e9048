package com.obmeren.pdf.function

import android.app.Activity
import unnamed.ActionFunction1
import unnamed.CompleteListener
import unnamed.ExecutorHolder3
import unnamed.FailureListener
import unnamed.ResultPair
import unnamed.ReviewFlow
import unnamed.SuccessListener

class ShowRateCallback(private val reviewFlow: ReviewFlow,
                       private val hostActivity: Activity) : ActionFunction1<ResultPair<Boolean, Any?>, Unit> {
    override fun invoke(it: ResultPair<Boolean, Any?>) {
        // Only a true first value starts the review flow; false does nothing.
        if (it.first) {
            // Opens the in-app review dialog and listens for the outcome of the flow
            val reviewInfo = reviewFlow.reviewInfo
            // Throws IllegalStateException before the review screen is asked for when no review
            // info is held.
            check(reviewInfo != null) { "review info is null" }
            val task = reviewFlow.reviewManager.launchReviewFlow(hostActivity, reviewInfo)
            val executor = ExecutorHolder3.backgroundExecutor
            // The success and failure listeners run on the shared executor.
            task.addOnSuccessListener(executor, SuccessListener(reviewFlow))
            task.addOnFailureListener(executor, FailureListener(reviewFlow))
            // The complete listener is added without an executor, unlike the two above.
            task.addOnCompleteListener(CompleteListener(reviewFlow))
        }
    }

}
