/*
 * Starts one batch of pending RecyclerView item moves. For each move it sets the view's
 * translation to zero on every axis that changed, records the holder as moving, and starts a timed
 * animation whose listener receives the deltas. Afterwards it empties the batch and removes it
 * from the animator's pending batches.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveAnimationStarter implements Runnable
{
    public final DefaultItemAnimator animator;
    public final ArrayList moveInfos;

    public MoveAnimationStarter(DefaultItemAnimator animator, ArrayList moveInfos)
    {
        this.animator = animator;
        this.moveInfos = moveInfos;
    }

    @Override
    public void run()
    {
        Iterator<DefaultItemAnimator.MoveInfo> iterator = (Iterator<DefaultItemAnimator.MoveInfo>) this.moveInfos.iterator();
        while (iterator.hasNext())
        {
            DefaultItemAnimator.MoveInfo moveInfo = (DefaultItemAnimator.MoveInfo) iterator.next();
            DefaultItemAnimator itemAnimator = this.animator;
            RecyclerView.ViewHolder holder = moveInfo.holder;
            int fromX = moveInfo.fromX;
            int fromY = moveInfo.fromY;
            int toX = moveInfo.toX;
            int toY = moveInfo.toY;
            View view = holder.itemView;
            // Deltas are target minus origin. For example, a move from (0,40) to (0,100) gives
            // deltaX 0 and deltaY 60, so only translationY is animated back to zero.
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            if (deltaX != 0)
            {
                view.animate().translationX(0.0F);
            }

            if (deltaY != 0)
            {
                view.animate().translationY(0.0F);
            }

            ViewPropertyAnimator animation = view.animate();
            // The holder joins moveAnimations before the animation starts, so it is already listed
            // while the move runs.
            itemAnimator.moveAnimations.add(holder);
            animation.setDuration(itemAnimator.moveDuration).setListener(new MoveAnimationListener(itemAnimator, holder, deltaX, view, deltaY, animation)).start();
        }

        // This batch is done; drop it from the pending moves.
        this.moveInfos.clear();
        this.animator.movesList.remove(this.moveInfos);
    }
}
