/*
 * Animator listener that moves a bottom app bar's action menu view to the horizontal offset the
 * bar computes for the stored position and visibility, but only when the animation ends without
 * being canceled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomBarAnimListener extends AnimatorListenerAdapter
{
	public final BottomAppBar bar;
	
	public final ActionMenuView view;
	
	public final int position;
	
	public final boolean visible;
	
	/**
	 * Set by onAnimationCancel. Android calls onAnimationEnd after a cancel too, so this flag
	 * keeps a canceled run from snapping the view into place.
	 */
	public boolean canceled;
	
    public BottomBarAnimListener(final BottomAppBar bar,final ActionMenuView view,final int position,final boolean visible) {
        super();
        this.bar     	=   bar;
        this.view 		=   view;
        this.position 			=   position;
        this.visible 	= visible;
    }
    
    @Override
    public void onAnimationCancel(final Animator animator) {
        this.canceled = true;
    }
    
    @Override
    public void onAnimationEnd(final Animator animator) {
        if (!this.canceled) {
            this.view.setTranslationX(this.bar.getActionMenuViewTranslationX(this.view, this.position, this.visible));
        }
    }
}
