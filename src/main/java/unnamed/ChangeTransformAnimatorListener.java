/*
 * Animator listener that keeps one view's ChangeTransform matrix tags in step with the animation's
 * lifecycle. Cancel sets a flag so the end handler skips the tag updates. Pause copies the current
 * matrix from values into finalMatrix, stores it as the view's transform tag and passes the view
 * to listener.ว. End either stores startMatrix as the transform tag or clears both matrix tags,
 * then resets the view's matrix.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Matrix;
import android.view.View;

import androidx.transition.ChangeTransform;
import androidx.transition.R$id;

public class ChangeTransformAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Set only by onAnimationCancel and read only by onAnimationEnd; nothing shown resets it to
     * false.
     */
    public boolean canceled;
    public final boolean endWithTransform;
    public Matrix finalMatrix;

    public final ChangeTransform.ue2a listener;
    public final Matrix startMatrix;
    public final ChangeTransform transition;
    public final ChangeTransform.ue14 values;
    public final View view;

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
        this.canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!this.canceled) {
            // The transform tag is kept only when both endWithTransform and the transition's รด
            // flag are true; in every other case both tags are cleared.
            if (this.endWithTransform && this.transition.รด) {
                this.finalMatrix.set(this.startMatrix);
                this.view.setTag(R$id.transition_transform, this.finalMatrix);
                this.listener.ว(this.view);
            } else {
                this.view.setTag(R$id.transition_transform, null);
                this.view.setTag(R$id.parent_matrix, null);
            }
        }
        // Runs whether or not the animation was canceled, so every end leaves the view with a null
        // matrix and passes the view to listener.ว.
        ViewMatrixUtils.INSTANCE.setMatrix(this.view, null);
        this.listener.ว(this.view);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        Matrix matrix = this.values.ว;
        this.finalMatrix.set(matrix);
        this.view.setTag(R$id.transition_transform, this.finalMatrix);
        this.listener.ว(this.view);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        ChangeTransform.ฦะ(this.view);
    }

    public ChangeTransformAnimatorListener(ChangeTransform changeTransform, boolean endWithTransform, Matrix matrix, View view, ChangeTransform.ue2a updater, ChangeTransform.ue14 values) {
        // finalMatrix belongs to this listener and is reused: pause and end copy into it with
        // set() instead of allocating a new Matrix.
        this.finalMatrix = new Matrix();
        this.transition = changeTransform;
        this.endWithTransform = endWithTransform;
        this.startMatrix = matrix;
        this.view = view;
        this.listener = updater;
        this.values = values;
    }
}
