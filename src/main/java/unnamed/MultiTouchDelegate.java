/*
 * Routes touches among several TouchDelegates. On a down event, the first delegate in list order
 * that accepts it becomes the current one. Later move, up and cancel events go only to that
 * delegate, and up or cancel then clears it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public class MultiTouchDelegate extends TouchDelegate {
    public static final Rect emptyRect = new Rect();
    public final ArrayList<TouchDelegate> mDelegates = new ArrayList<>();
    public TouchDelegate mCurrentDelegate;

    public boolean enabled;

    public MultiTouchDelegate(View view) {
        // The shared empty rectangle only satisfies the superclass constructor; onTouchEvent never
        // calls super, so hit testing is left to the listed delegates.
        super(emptyRect, view);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, every event returns false and the current delegate is kept as it was.
        if (!enabled) {
            return false;
        }
        int action = event.getAction();
        TouchDelegate touchDelegate = null;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < mDelegates.size(); i++) {
                    TouchDelegate delegate = mDelegates.get(i);
                    if (delegate.onTouchEvent(event)) {
                        mCurrentDelegate = delegate;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchDelegate = mCurrentDelegate;
                mCurrentDelegate = null;
                break;
            case MotionEvent.ACTION_MOVE:
                touchDelegate = mCurrentDelegate;
                break;
            case MotionEvent.ACTION_UP:
                touchDelegate = mCurrentDelegate;
                mCurrentDelegate = null;
                break;
        }
        // Other actions, or a down event that no delegate accepts, leave touchDelegate null and
        // return false.
        return touchDelegate != null && touchDelegate.onTouchEvent(event);
    }

}
