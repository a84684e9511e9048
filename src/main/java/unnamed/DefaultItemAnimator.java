/*
 * Tracks and ends RecyclerView item animations for moves, additions, removals and changes.
 * animateMove offsets a view back to where it appears and queues a MoveInfo. The pending lists
 * hold queued work, the *List fields hold groups of entries, and the *Animations lists hold
 * holders whose view animations are in flight. endAnimation and endAnimations reset view alpha and
 * translation, report holders finished and drop them from the lists. The batch-level finish is
 * reported only once isRunning finds every list empty. resetAnimation clears a holder's earlier
 * state before it is queued again.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DefaultItemAnimator extends BaseItemAnimator {

    /**
     * Shared by all instances; it is created lazily from a fresh ValueAnimator's interpolator in
     * resetAnimation and applied to each view that is reset.
     */
    public static TimeInterpolator sDefaultInterpolator;

    /**
     * Work queued by the animate calls, not yet moved into the grouped lists below.
     */
    public ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Groups of queued entries; the end methods remove a group once it has been emptied.
     */
    public ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    public ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    public ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();

    /**
     * Holders whose view animations are running; cancelAll cancels each view's animator when
     * everything is ended.
     */
    public ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    /**
     * One holder's move; fromX and fromY already include the translation the view had when
     * animateMove was called.
     */
    public static class MoveInfo {
        public RecyclerView.ViewHolder holder;
        public int fromX, fromY, toX, toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }

    /**
     * Either holder field can be set to null by endChangeAnimation; cancelChangeAnimations removes
     * an entry once both fields are null.
     */
    public static class ChangeInfo {
        public RecyclerView.ViewHolder oldHolder, newHolder;
        public int fromX, fromY, toX, toY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX,
                           int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        @Override
        public String toString() {
            return "ChangeInfo{" +
                    "oldHolder=" + oldHolder +
                    ", newHolder=" + newHolder +
                    ", fromX=" + fromX +
                    ", fromY=" + fromY +
                    ", toX=" + toX +
                    ", toY=" + toY +
                    '}';
        }
    }

    @Override
    public void endAnimations() {
        // Pending moves never started, so zeroing the translation that animateMove applied puts
        // each view back at its layout position.
        int count = this.pendingMoves.size();
        for (int i = count - 1; i >= 0; i--) {
            MoveInfo item = this.pendingMoves.get(i);
            View view = item.holder.itemView;
            view.setTranslationY(0.0f);
            view.setTranslationX(0.0f);
            dispatchAnimationFinished(item.holder);
            this.pendingMoves.remove(i);
        }
        // Pending removals only need their finish reported; their views are not changed here.
        int count2 = this.pendingRemovals.size();
        for (int i2 = count2 - 1; i2 >= 0; i2--) {
            dispatchAnimationFinished(this.pendingRemovals.get(i2));
            this.pendingRemovals.remove(i2);
        }
        // Alpha is forced to 1 so an addition that had not yet faded in is fully shown.
        int count3 = this.pendingAdditions.size();
        for (int i3 = count3 - 1; i3 >= 0; i3--) {
            RecyclerView.ViewHolder item2 = this.pendingAdditions.get(i3);
            item2.itemView.setAlpha(1.0f);
            dispatchAnimationFinished(item2);
            this.pendingAdditions.remove(i3);
        }
        // endChangeAnimation nulls the matching holder field, so calling it for oldHolder and then
        // newHolder finishes both sides; the list is cleared in one step afterwards rather than
        // entry by entry.
        int count4 = this.pendingChanges.size();
        for (int i4 = count4 - 1; i4 >= 0; i4--) {
            ChangeInfo item3 = this.pendingChanges.get(i4);
            RecyclerView.ViewHolder oldHolder = item3.oldHolder;
            if (oldHolder != null) {
                endChangeAnimation(item3, oldHolder);
            }
            RecyclerView.ViewHolder newHolder = item3.newHolder;
            if (newHolder != null) {
                endChangeAnimation(item3, newHolder);
            }
        }
        this.pendingChanges.clear();
        // When nothing pending, grouped or in flight remains, the method returns here without
        // calling dispatchAnimationsFinished.
        if (!isRunning()) {
            return;
        }
        int listCount = this.movesList.size();
        // Both loops run backwards so removing the current index does not shift entries still to
        // be visited; an inner group is dropped from movesList as soon as it is empty.
        for (int i5 = listCount - 1; i5 >= 0; i5--) {
            ArrayList<MoveInfo> moves = this.movesList.get(i5);
            int moveCount = moves.size();
            for (int j = moveCount - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view2 = moveInfo.holder.itemView;
                view2.setTranslationY(0.0f);
                view2.setTranslationX(0.0f);
                dispatchAnimationFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    this.movesList.remove(moves);
                }
            }
        }
        int listCount2 = this.additionsList.size();
        for (int i6 = listCount2 - 1; i6 >= 0; i6--) {
            ArrayList<RecyclerView.ViewHolder> additions = this.additionsList.get(i6);
            int j2 = additions.size() - 1;
            while (j2 >= 0) {
                RecyclerView.ViewHolder item4 = additions.get(j2);
                item4.itemView.setAlpha(1.0f);
                dispatchAnimationFinished(item4);
                additions.remove(j2);
                if (additions.isEmpty()) {
                    this.additionsList.remove(additions);
                }
                j2--;
            }
        }
        int listCount3 = this.changesList.size();
        for (int i7 = listCount3 - 1; i7 >= 0; i7--) {
            ArrayList<ChangeInfo> changes = this.changesList.get(i7);
            int j3 = changes.size();
            for (int j4 = j3 - 1; j4 >= 0; j4--) {
                ChangeInfo changeInfo = changes.get(j4);
                RecyclerView.ViewHolder oldHolder2 = changeInfo.oldHolder;
                if (oldHolder2 != null) {
                    endChangeAnimation(changeInfo, oldHolder2);
                }
                RecyclerView.ViewHolder newHolder2 = changeInfo.newHolder;
                if (newHolder2 != null) {
                    endChangeAnimation(changeInfo, newHolder2);
                }
                if (changes.isEmpty()) {
                    this.changesList.remove(changes);
                }
            }
        }
        // Running view animations are cancelled only after every queued entry has been reported
        // finished; the batch-level finish callback then fires.
        cancelAll(this.removeAnimations);
        cancelAll(this.moveAnimations);
        cancelAll(this.addAnimations);
        cancelAll(this.changeAnimations);
        dispatchAnimationsFinished();
    }

    /**
     * Cancels the view property animation of each holder, without removing the holder from the
     * list.
     */
    public void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    /**
     * True while any of the eleven lists holds an entry, so pending, grouped and in-flight work
     * all count as running.
     */
    @Override
    public boolean isRunning() {
        return (!this.pendingAdditions.isEmpty() || !this.pendingChanges.isEmpty()
                || !this.pendingMoves.isEmpty() || !this.pendingRemovals.isEmpty()
                || !this.moveAnimations.isEmpty() || !this.removeAnimations.isEmpty()
                || !this.addAnimations.isEmpty() || !this.changeAnimations.isEmpty()
                || !this.movesList.isEmpty() || !this.additionsList.isEmpty() || !this.changesList
                .isEmpty());
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Adding the current translation makes the start point the place where the view is visible
        // now. Example: fromX 100 with translationX 20 gives fromX2 = 120; with toX 150, deltaX is
        // 30 and the view gets translationX -30, which keeps it visually at 120 until the move
        // plays.
        int fromX2 = fromX + ((int) holder.itemView.getTranslationX());
        int fromY2 = fromY + ((int) holder.itemView.getTranslationY());
        // Ends any earlier tracked state for this holder before the new offset is set.
        resetAnimation(holder);
        int deltaX = toX - fromX2;
        int deltaY = toY - fromY2;
        // With no distance to cover, the holder is reported finished at once, and false tells the
        // caller that no animation was queued.
        if (deltaX == 0 && deltaY == 0) {
            dispatchAnimationFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            holder.itemView.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            holder.itemView.setTranslationY(-deltaY);
        }
        this.pendingMoves.add(new MoveInfo(holder, fromX2, fromY2, toX, toY));
        return true;
    }

    /**
     * Reports the end of the whole batch only when every tracking list is empty; endAnimation
     * calls this after ending a single holder.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        View view = item.itemView;
        // Cancelling the view's animator first stops a running animation before its state is
        // reset.
        view.animate().cancel();
        int size = this.pendingMoves.size();
        // Counting down keeps the indices valid across removals; every matching pending move is
        // removed, not just the first.
        while (true) {
            size--;
            if (size < 0) {
                break;
            }
            if (this.pendingMoves.get(size).holder == item) {
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchAnimationFinished(item);
                this.pendingMoves.remove(size);
            }
        }
        // Clears this holder from the pending changes; a change entry is dropped only when both of
        // its holders have been cleared.
        cancelChangeAnimations(this.pendingChanges, item);
        // remove returns true only if the holder was queued, so a finish is reported only for an
        // actual entry.
        if (this.pendingRemovals.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(item);
        }
        if (this.pendingAdditions.remove(item)) {
            view.setAlpha(1.0f);
            dispatchAnimationFinished(item);
        }
        for (int i = this.changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = this.changesList.get(i);
            cancelChangeAnimations(changes, item);
            if (changes.isEmpty()) {
                this.changesList.remove(i);
            }
        }
        // Within each move group only the first match is handled (break), and the group is removed
        // by index once it is empty; walking the groups backwards keeps the remaining indices
        // valid.
        for (int i2 = this.movesList.size() - 1; i2 >= 0; i2--) {
            ArrayList<MoveInfo> moves = this.movesList.get(i2);
            for (int j = moves.size() - 1; j >= 0; j--) {
                if (moves.get(j).holder == item) {
                    view.setTranslationY(0.0f);
                    view.setTranslationX(0.0f);
                    dispatchAnimationFinished(item);
                    moves.remove(j);
                    if (moves.isEmpty()) {
                        this.movesList.remove(i2);
                    }
                    break;
                }
            }
        }
        for (int i3 = this.additionsList.size() - 1; i3 >= 0; i3--) {
            ArrayList<RecyclerView.ViewHolder> additions = this.additionsList.get(i3);
            if (additions.remove(item)) {
                view.setAlpha(1.0f);
                dispatchAnimationFinished(item);
                if (additions.isEmpty()) {
                    this.additionsList.remove(i3);
                }
            }
        }
        // These in-flight lists are only pruned; no finish is reported here for them.
        this.removeAnimations.remove(item);
        this.addAnimations.remove(item);
        this.changeAnimations.remove(item);
        this.moveAnimations.remove(item);
        dispatchFinishedWhenDone();
    }

    /**
     * Restores the shared default interpolator on the holder's view animator so the next animation
     * on this view starts from it. It then ends all tracked state for the holder.
     */
    public final void resetAnimation(RecyclerView.ViewHolder holder) {
        if (sDefaultInterpolator == null) {
            sDefaultInterpolator = new ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(sDefaultInterpolator);
        endAnimation(holder);
    }

    /**
     * Walks backwards and removes a ChangeInfo only when clearing this holder left both of its
     * holder fields null; a change whose other side is still set stays queued.
     */
    public final void cancelChangeAnimations(List<ChangeInfo> list, RecyclerView.ViewHolder item) {
        for (int i = list.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = list.get(i);
            if (endChangeAnimation(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    list.remove(changeInfo);
                }
            }
        }
    }

    /**
     * Returns false without changing anything when the holder is neither side of the change.
     * Otherwise it nulls that side (newHolder is checked first), restores alpha 1 and zero
     * translation, and reports the holder finished. If one holder is both old and new, a single
     * call clears only newHolder.
     */
    public final boolean endChangeAnimation(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder != item) {
            return false;
        } else {
            changeInfo.oldHolder = null;
        }
        item.itemView.setAlpha(1.0f);
        item.itemView.setTranslationX(0.0f);
        item.itemView.setTranslationY(0.0f);
        dispatchAnimationFinished(item);
        return true;
    }
}
