package com.obmeren.pdf.function.history.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.pdf.function.history.HistoryAdapter;

/**
 * Swipe-to-reveal list. A slidable item is a ViewGroup with exactly two children, and the second
 * child's width is how far the item can scroll left. At most one item is tracked as opened.
 */
public class SlideRecyclerView extends RecyclerView {

    public VelocityTracker velocityTracker;
    public boolean supportSlide = true;
    public boolean sliding;            // Identify whether sliding
    public int maxSlideDistance;       // Maximum distance
    public int touchSlop;              // Minimum distance that system considers as sliding
    public int downX;                  // Record touch X-coordinate when pressing
    public int downY;                  // Record touch Y-coordinate
    public int lastX;                  // Record last sliding X-coordinate
    //Record the item where the finger is placed
    public ViewGroup touchedItem;
    //Item that was last slid
    public ViewGroup openedItem;
    public Scroller scroller;          // For auxiliary rolling

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public void computeScroll() {

        //true while the scroll animation is still running
        if (scroller.computeScrollOffset()) {
            // Called during drawing. Each invalidate below schedules the next animation frame for
            // openedItem.
            ViewGroup scrollItem = openedItem;
            //Check if the item is/currently on the screen
            boolean shouldShow;


            if (getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager llManager = (LinearLayoutManager) getLayoutManager();
                int firstPosition = llManager.findFirstVisibleItemPosition();
                int lastPosition = llManager.findLastVisibleItemPosition();
                int position = llManager.getPosition(scrollItem);
                shouldShow = firstPosition <= position && position <= lastPosition;
            }
            else shouldShow = true;

            if (shouldShow) {
                //Item is on screen: follow the scroller's current position
                openedItem.scrollTo(scroller.getCurrX(), 0);
                invalidate();
            }
            else {
                //Item left the screen: jump straight to the final position
                scroller.abortAnimation();
                openedItem.scrollTo(scroller.getFinalX(), 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch ends any running open or close animation where it stands.
                if (!scroller.isFinished()) scroller.abortAnimation();

                downX = x;
                downY = y;
                lastX = x;
                //Record the touched ViewGroup and whether the subitem supports sliding
                ViewGroup itemViewGroup = (ViewGroup) findChildViewUnder(x, y);
                boolean slidable = true;
                if (itemViewGroup != null) {
                    RecyclerView.ViewHolder viewHolder = getChildViewHolder(itemViewGroup);

                    // Holders that are not SlideViewHolder count as slidable.
                    if (viewHolder instanceof SlideViewHolder) slidable = ((SlideViewHolder) viewHolder).isSlidable();

                }
                touchedItem = slidable ? itemViewGroup : null;
                //If the opened item is not at the position the finger is touching, restore the opened item first.
                if (openedItem != null && openedItem != touchedItem && openedItem.getScrollX() != 0) slideBack();

                if (touchedItem != null && touchedItem.getChildCount() == 2) {
                    // -1 disables sliding for this touch in both the intercept and touch checks.
                    maxSlideDistance = touchedItem.getChildAt(1).getWidth();
                }
                else maxSlideDistance = -1;
                break;

            case MotionEvent.ACTION_MOVE:
                //Record finger speed
                velocityTracker.computeCurrentVelocity(1000);
                int absX = (int) Math.abs(velocityTracker.getXVelocity());
                int absY = (int) Math.abs(velocityTracker.getYVelocity());
                int absDX = Math.abs(x - downX);
                int absDY = Math.abs(y - downY);
                if ((absX >= 500 && absX > absY || absDX > absDY && absDX > touchSlop) && (maxSlideDistance > 0 && getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
                    //Start sliding when the finger moves fast in X direction or farther in X than in Y beyond the touch slop
                    sliding = true;
                    // Returning true steals the rest of the gesture from child views, so those
                    // events now go to onTouchEvent.
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    //Recycle
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // The intercept only sees UP when no slide was started, so a plain tap snaps an
                // open item shut without animation.
                if (openedItem != null && openedItem.getScrollX() != 0) openedItem.scrollTo(0, 0);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Gestures that began off a slidable item go straight to RecyclerView's own handling.
        if (touchedItem == null) return super.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //If it's sliding
                if (sliding && supportSlide) {
                    /*
                    Scroll by the finger's movement (last X minus current X),
                    keeping the scroll offset between 0 and maxSlideDistance
                     */
                    int dx = lastX - x;
                    // Finger moving left gives a positive dx, which reveals more. A step that
                    // would leave the range 0..maxSlideDistance is skipped whole, not clamped.
                    if (touchedItem.getScrollX() + dx >= 0 && touchedItem.getScrollX() + dx <= maxSlideDistance)
                        touchedItem.scrollBy(dx, 0);
                    lastX = x;
                    return true;
                }
                else {
                    velocityTracker.computeCurrentVelocity(1000);
                    int absX = (int) Math.abs(velocityTracker.getXVelocity());
                    int absY = (int) Math.abs(velocityTracker.getYVelocity());
                    int absDX = Math.abs(x - downX);
                    int absDY = Math.abs(y - downY);
                    // Same test as the intercept, for a slide that starts after the touch was
                    // already ours.
                    if (((absX >= 500 && absX > absY) || (absDX > absDY && absDX > touchSlop)) && maxSlideDistance > 0 && getScrollState() == RecyclerView.SCROLL_STATE_IDLE && supportSlide) {
                        //Start sliding when the finger moves fast in X direction or farther in X than in Y beyond the touch slop
                        if (touchedItem.getScrollX() + (lastX - x) >= 0 && touchedItem.getScrollX() + (lastX - x) <= maxSlideDistance)
                            touchedItem.scrollBy(lastX - x, 0);
                        lastX = x;
                        sliding = true;
                        return true;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding && supportSlide) {
                    //If it's not finished scrolling, jump to the end of the running scroll.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        // openedItem still refers to the previously opened item here; it is
                        // replaced just below.
                        openedItem.scrollTo(scroller.getFinalX(), 0);
                    }
                    sliding = false;
                    openedItem = touchedItem;
                    velocityTracker.computeCurrentVelocity(1000);
                    if (openedItem == null) break;
                    int scrollX = openedItem.getScrollX();

                    if (velocityTracker.getXVelocity() >= 500) {
                        //Fast swipe to the right: close the item.
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    else if (velocityTracker.getXVelocity() <= -500) {
                        //Fast swipe to the left: open the item.
                        scroller.startScroll(scrollX, 0, maxSlideDistance - scrollX, 0, Math.abs(maxSlideDistance - scrollX));
                    }
                    else if (scrollX > maxSlideDistance / 2) {
                        //When scrolled more than half, open fully, otherwise close.
                        scroller.startScroll(scrollX, 0, maxSlideDistance - scrollX, 0, Math.abs(maxSlideDistance - scrollX));
                    }
                    else {
                        scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                    }
                    invalidate();
                }else if(openedItem != null && openedItem.getScrollX() != 0) slideBack();

                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set if sliding is supported.
     *
     * @param supportSlide true if support slide.
     */
    public void setIsSupportSlide(Boolean supportSlide) {
        // Passing null throws NullPointerException on unboxing.
        this.supportSlide = supportSlide;
    }


    public final void initScroller() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();// Minimum distance considered as sliding
        scroller = new Scroller(getContext());
    }

    public void slideBack() {
        // openedItem must not be null. Closing always takes 500 ms, whatever the distance.
        scroller.startScroll(openedItem.getScrollX(), 0, -openedItem.getScrollX(), 0, 500);
        invalidate();

    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScroller();
    }

    public static abstract class SlideViewHolder extends RecyclerView.ViewHolder {
        public SlideViewHolder(View view) {
            super(view);
        }

        public boolean isSlidable() {
            // Subclasses may override this. By default every holder except
            // HistoryAdapter.AdViewHolder can slide.
            return !(this instanceof HistoryAdapter.AdViewHolder);
        }
    }
}
