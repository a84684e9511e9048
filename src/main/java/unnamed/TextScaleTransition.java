/*
 * Animates a TextView's scale between two scenes. Both capture overrides record scaleX under one
 * key, and createAnimator drives scaleX and scaleY together from the start value to the end value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.Transition;

import java.util.Map;

public class TextScaleTransition extends Transition {


	@Override
	public void ด(ue2aue19ue13 transitionValues) {
		captureValues(transitionValues);
	}
	
	@Override
	public void บ(ue2aue19ue13 transitionValues) {
		captureValues(transitionValues);
	}
	
	// Stores the horizontal scale of a text view.
	public final void captureValues(ue2aue19ue13 transitionValues) {
		View view = transitionValues.ฮ;
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			// Only scaleX is stored, and the animator sets both axes from it, so a view whose Y
			// scale differed ends with Y equal to X.
			transitionValues.ว.put(PROP_NAME, textView.getScaleX());
		}
	}
	
	
	@Override
	public Animator createAnimator(ViewGroup sceneRoot, ue2aue19ue13 startValues, ue2aue19ue13 endValues) {
		
		ValueAnimator animator2;
		
		if (startValues == null || endValues == null || !(startValues.ฮ instanceof TextView) || !(endValues.ฮ instanceof TextView)) {
			animator2 = null;
		} else {
			// The end scene's view is the one animated.
			TextView textView = (TextView) endValues.ฮ;
			Map<String, Object> startValues2 = startValues.ว;
			Map<String, Object> endValues2 = endValues.ว;
			// A missing value counts as 1f, so a start view without the key animates from 1 to the
			// end value.
			float startValue = (startValues2.get(PROP_NAME) != null ? (float) startValues2.get(PROP_NAME) : 1f);
			float endValue = (endValues2.get(PROP_NAME) != null ? (float) endValues2.get(PROP_NAME) : 1f);

			// Equal scales produce no animator, so nothing runs.
			if (startValue == endValue) {
				animator2 = null;
			} else {
				ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float value = (Float) animation.getAnimatedValue();
						textView.setScaleX(value);
						textView.setScaleY(value);
					}
				});
				animator2 = animator;
			}
		}
		
		return animator2;
	}


	private static final String PROP_NAME = "android:textscale:scale";
	
}
